/*
 * Refreshes AdConfig.adConfig. It first loads a cached JSON copy kept in app storage under the
 * app's versionName, then downloads the remote copy for the same version. If that copy is
 * non-empty, it replaces both the in-memory config and the cached file. Any exception ends the run
 * and is only printed, so a failed download leaves the cached config in use.
 */
package app.ads;

import core.framework.app.AppHolder;

import kotlin.io.FilesKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import app.common.CommonUtils;

import org.json.JSONObject;

/**
 * 加载广告配置：先读取本地缓存，再拉取远程最新配置并写回本地缓存
 */
public final class AdConfigLoader implements Runnable {
    public static final AdConfigLoader instance = new AdConfigLoader();

    @Override
    public final void run() {
        try {
            String versionName = AppHolder.Companion.getContext().getPackageManager()
                    .getPackageInfo(AppHolder.Companion.getContext().getPackageName(), 0).versionName;
            // For example, versionName 1.2.0 gives files/ad_config/1.2.0/ad_config.json, so each
            // app version keeps its own cache.
            File localCache = new File(AppHolder.Companion.getContext().getFilesDir().getAbsolutePath() + "/ad_config/" + versionName + "/ad_config.json");
            if (localCache.exists()) {
                String localContent = FilesKt.readText(localCache, Charsets.UTF_8);
                Intrinsics.stringPlus("local ad_config.json content ", localContent);
                // An empty cache file is skipped rather than parsed.
                if (localContent.length() > 0) {
                    AdConfig.adConfig = new JSONObject(localContent);
                }
            }
            // The remote path mirrors the cache layout under the configured base URL and the
            // product id.
            URL url = new URL(AppHolder.Companion.getConfig().getAdConfigUrl() + "/" + AppHolder.Companion.getBuildInfo().getProductId() + "/ad_config/" + versionName + "/ad_config.json");
            InputStream inputStream = url.openStream();
            byte[] readBytes;
            try {
                readBytes = CommonUtils.Companion.readBytes(inputStream);
            } catch (Throwable t) {
                // Closes the stream with the original error attached, then rethrows so the outer
                // catch handles it.
                CommonUtils.Companion.closeFinally(inputStream, t);
                throw t;
            }
            CommonUtils.Companion.closeFinally(inputStream, null);
            String remoteContent = new String(readBytes, Charsets.UTF_8);
            Intrinsics.stringPlus("remote ad_config.json content ", remoteContent);
            if (remoteContent.length() > 0) {
                // The new config is in memory before the file is rewritten, so a failed write
                // still leaves it in use.
                AdConfig.adConfig = new JSONObject(remoteContent);
                // The old file is deleted and its directory is created if missing, which a first
                // run needs before createNewFile.
                localCache.delete();
                File parentDir = localCache.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    File parentDir2 = localCache.getParentFile();
                    if (parentDir2 != null) {
                        parentDir2.mkdirs();
                    }
                }
                localCache.createNewFile();
                FilesKt.writeText(localCache, remoteContent, Charsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
