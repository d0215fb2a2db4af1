/*
 * A no-argument lambda. It starts loading an interstitial ad and then, if the activity is not
 * finishing, compares today's total with the drink target. When the target is reached and the MMKV
 * flag is false, it shows TargetAchievedDialog with HomeDismissListener and logs an event.
 * Otherwise it builds a FeedAdDialog that carries CalendarPermissionCheckAction, stores it in
 * fragment.resetDialog, and shows it. Every lookup of the lateinit activity throws if it is unset.
 */
package app.home.listeners;

import android.app.AlertDialog;

import core.framework.app.AppHolder;
import app.ads.InterstitialAdManager;
import app.water.core.modules.target.TargetAchievedDialog;
import app.alarm.animation.WaterPrefs;
import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;
import com.calvidex.cnframework.HBActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TargetAchievedAction extends Lambda implements Function0 {
    public final HomeFragment fragment;

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        InterstitialAdManager instance = InterstitialAdManager.INSTANCE;
        MainActivity context = this.fragment.activity;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // The placement key depends on the channel string; the ad load starts before any check,
        // even when nothing is shown afterwards.
        instance.loadInterstitial(context, Intrinsics.areEqual(AppHolder.INSTANCE.getChannel(), "huawei") ? "HUAWEI_INTERSTITIAL_PLACEMENT_ID" : "PANGLE_INTERSTITIAL_PLACEMENT_ID", null);
        MainActivity currentActivity = this.fragment.activity;
        if (currentActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // A finishing activity gets no dialog; the ad load above has already begun.
        if (!currentActivity.isFinishing()) {
            float total = this.fragment.calculateTotal();
            float drinkTarget = WaterPrefs.getDrinkTarget();
            // Both flags come from the same multi-process MMKV file. A stored unit other than 104
            // (also the default when unset) scales the target.
            if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).decodeInt("MMKV_VOLUME_UNIT", 104) != 104) {
                // Example: a target of 2000 becomes 2000 × 0.0341647 = 68.3294 before the
                // comparison.
                drinkTarget *= 0.0341647f;
            }
            // A total equal to the target counts as reached; the flag is only read here, never
            // set.
            if (total >= drinkTarget && !MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).decodeBool("MMKV_HAS_CHECKED_FURTHER_REMIND", false)) {
                MainActivity dialogActivity = this.fragment.activity;
                if (dialogActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                AlertDialog targetAchievedDialog = new TargetAchievedDialog(dialogActivity);
                // The dismiss handling for the achieved dialog comes from HomeDismissListener.
                targetAchievedDialog.setOnDismissListener(new HomeDismissListener(this.fragment));
                HBActivity hBActivity = this.fragment.activity;
                if (hBActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                // Shown through HBActivity.showDialog rather than show().
                hBActivity.showDialog(targetAchievedDialog);
                MainActivity eventActivity = this.fragment.activity;
                if (eventActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                Intrinsics.checkNotNullParameter(eventActivity, "context");
                Intrinsics.checkNotNullParameter("target_waterintake_achieved", "eventId");
                MobclickAgent.onEvent(eventActivity, "target_waterintake_achieved");
            } else {
                MainActivity dialogActivity = this.fragment.activity;
                if (dialogActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                // Stored on the fragment so the same instance gets the next settings and is shown;
                // CalendarPermissionCheckAction is its callback.
                FeedAdDialog resetDialog = this.fragment.resetDialog = new FeedAdDialog(dialogActivity, new CalendarPermissionCheckAction(this.fragment));
                MainActivity ownerActivity = this.fragment.activity;
                if (ownerActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                resetDialog.setOwnerActivity(ownerActivity);
                AlertDialog storedDialog = this.fragment.resetDialog;
                if (storedDialog != null) {
                    // Touching outside cannot dismiss this dialog.
                    storedDialog.setCanceledOnTouchOutside(false);
                }
                HBActivity hBActivity2 = this.fragment.activity;
                if (hBActivity2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                // Shows the instance held in the field, which is the one configured above.
                hBActivity2.showDialog(this.fragment.resetDialog);
            }
        }
        return Unit.INSTANCE;
    }

    public TargetAchievedAction(HomeFragment homeFragment) {
        super(0);
        this.fragment = homeFragment;
    }
}
