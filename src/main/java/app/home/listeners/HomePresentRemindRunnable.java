/*
 * Runs on the home screen after a record change. It refreshes the records, reschedules the
 * reminder alarm and saves the next reminder time to the default MMKV file. It then either shows
 * the rate alert, on the second punch-in since the upgrade, or runs TargetAchievedAction. When ads
 * are enabled, the action goes through an interstitial ad as a callback; otherwise it runs at
 * once. A cached ad for the placement is shown and removed from the cache; otherwise a new one is
 * loaded.
 */
package app.home.listeners;

import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;
import com.tencent.mmkv.MMKV;

import app.ads.AdConfig;
import app.ads.InterstitialAdManager;
import app.ads.CachedAdShowListener;
import core.framework.app.AppHolder;
import app.remind.RemindManager;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class HomePresentRemindRunnable
implements Runnable {
    public final HomeFragment fragment;

    public HomePresentRemindRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        HomeFragment homeFragment = this.fragment;
        Intrinsics.checkNotNullParameter((Object)homeFragment, (String)"this$0");
        homeFragment.notifyRecordChanged(1);
        RemindManager.updateRemindAlarm();
        // The next reminder time is read only after updateRemindAlarm has run, then stored as a
        // long under MMKV_ALLOWED_USER_PRESENT_REMIND_TIME.
        long l = RemindManager.getNextRemindTime();
        Intrinsics.checkNotNullParameter("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", (String)"key");
        // MULTI_PROCESS_MODE opens the default file so that other processes using the same id
        // share its values.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, (String)"mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)");
        mmkv.putLong("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", l);
        MainActivity mainActivity = homeFragment.activity;
        if (mainActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"activity");
            throw null;
        }
        // the second punch-in shows the rate alert instead of an ad
        if (mainActivity.getPunchInCountSinceUpgrade() == 2) {
            MainActivity rateActivity = homeFragment.activity;
            if (rateActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException((String)"activity");
                throw null;
            }
            // On this path no TargetAchievedAction is created, so the rate alert replaces both the
            // ad and the action.
            rateActivity.showRateAlert(0);
        } else {
            // The action is built once so both branches use the same object: passed to the ad code
            // through ActionCallbackAdapter, or invoked directly.
            TargetAchievedAction targetAchievedAction = new TargetAchievedAction(homeFragment);
            AdConfig adConfig = AdConfig.INSTANCE;
            if (AdConfig.isAdEnabled()) {
                InterstitialAdManager interstitialAdManager = InterstitialAdManager.INSTANCE;
                MainActivity activity = homeFragment.activity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException((String)"activity");
                    throw null;
                }
                // The huawei channel uses its own placement id, the one MainActivity preloads.
                String string2 = Intrinsics.areEqual((Object)AppHolder.INSTANCE.getChannel(), (Object)"huawei") ? "HUAWEI_INTERSTITIAL_PLACEMENT_ID" : "PANGLE_INTERSTITIAL_PLACEMENT_ID";
                ActionCallbackAdapter callback = new ActionCallbackAdapter(targetAchievedAction);
                Intrinsics.checkNotNullParameter((Object)activity, (String)"activity");
                Intrinsics.checkNotNullParameter(string2, (String)"placementId");
                Map<String, InterstitialAdManager.CachedAd> map = InterstitialAdManager.cachedAds;
                // A cached ad is taken out of cachedAds before it is shown, so each cached ad is
                // used once. After show is called, it is added to shownAds.
                if (map.containsKey(string2)) {
                    InterstitialAdManager.CachedAd cachedAd = map.remove(string2);
                    Intrinsics.checkNotNull(cachedAd);
                    interstitialAdManager.attachShowListener(activity, cachedAd, callback);
                    cachedAd.show(activity);
                    InterstitialAdManager.shownAds.add(cachedAd);
                } else {
                    // With nothing cached for this placement, an ad is loaded now.
                    // CachedAdShowListener receives the placement id, the activity and the
                    // callback.
                    interstitialAdManager.loadInterstitial(activity, string2, new CachedAdShowListener(string2, activity, callback));
                }
            } else {
                // With ads disabled, the target-achieved action runs immediately on this thread.
                targetAchievedAction.invoke();
            }
        }
    }
}
