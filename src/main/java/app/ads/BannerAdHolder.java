/*
 * Holds the one banner ad currently shown, shared by the banner listeners.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 横幅广告持有者，缓存当前的模板广告对象
 */
public final class BannerAdHolder {
    public static TTNativeExpressAd currentExpressAd;

    public static final BannerAdHolder INSTANCE = new BannerAdHolder();
}
