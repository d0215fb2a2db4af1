/*
 * Loads typefaces from the app's assets and keeps each one in a static map keyed by asset path, so
 * later requests for the same name return the same Typeface without reading the asset again.
 */
package app.data;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for loading typefaces at most once into memory.
 */
public final class FontCache  {
    public static final Map<String, Typeface> typefaceCache = new HashMap<>();

    public static final Typeface loadTypeface(Context context, String fontName) {
        Map<String, Typeface> cache = typefaceCache;
        Typeface typeface = cache.get(fontName);
        if (typeface == null) {
            Typeface typeface2 = Typeface.createFromAsset(context.getAssets(), fontName);
            cache.put(fontName, typeface2);
            return typeface2;
        } else {
            return typeface;
        }
    }
}
