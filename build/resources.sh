#!/usr/bin/env bash
# Maven's initialize step (pom.xml): unpacks the AARs, puts their classes on the class path, gathers the sources
# that build (src/main/java less build/left-out.txt), runs Debian's aapt over the app's and the AARs' resources
# (R classes and the resource apk) and writes Robolectric's test_config.properties.
set -euo pipefail
T="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
MANIFEST="$ROOT/src/main/AndroidManifest.xml"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/android" "$T/generated-sources/aapt"
res_args=() packages=(com.calvidex.cnframework)
for aar in "$T"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$T/aar/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt2-only forms that aapt1 refuses
    find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -pi -e \
      's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g'
    find "$dir/res" -name '*.xml' -not -path '*/values*/*' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# AARs that only the tests use (Robolectric's): their classes go to the test class path
for aar in "$T"/aars-test/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] && continue
  dir="$T/aar-test/$(basename "$aar" .aar)"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/test-classes"
done

# the sources that build
rm -rf "$T/src-main"; cp -a "$ROOT/src/main/java" "$T/src-main"
sed -e '/^#/d' -e '/^[[:space:]]*$/d' "$ROOT/build/left-out.txt" | while read -r f; do rm -f "$T/src-main/$f"; done

assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
extra="$(IFS=:; echo "${packages[*]}")"
rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" -S "$ROOT/src/main/res" "${res_args[@]}" \
  "${assets[@]}" --extra-packages "$extra" -J "$T/generated-sources/aapt" -F "$T/android/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/android/resources.ap_
android_custom_package=com.torbedor.waterhelper
PROPS
