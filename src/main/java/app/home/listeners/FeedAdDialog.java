/*
 * Shows a congratulations dialog with a Lottie animation and a confirm button and, when ads are
 * enabled, fills its ad container with a feed ad from the shared FeedAdLoader. onCreate first
 * tries an ad already cached for the chosen placement, and otherwise loads one with a
 * FeedAdShowTask that shows it in the container. A cached ad shown here is added to the loader's
 * static feedAdList. dismiss destroys and clears that list, then asks the loader for the next ad.
 * Both methods read getOwnerActivity, so the dialog needs an owner activity or the not-null checks
 * throw.
 */
package app.home.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import com.torbedor.waterhelper.common.TypefaceButton;

import core.framework.app.AppHolder;
import app.BaseDialog;
import app.ads.AdConfig;
import app.ads.FeedAdLoader;
import app.ads.FeedAdShowTask;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FeedAdDialog extends BaseDialog {

    public final Function0<Unit> onConfirm;

    @Override
    public void dismiss() {
        // The base dismiss runs first, so the dialog is closed before its ads are destroyed.
        super.dismiss();
        AdConfig adConfig = AdConfig.INSTANCE;
        if (AdConfig.isAdEnabled()) {
            FeedAdLoader feedAdLoader = FeedAdLoader.instance;
            List<TTFeedAd> list = FeedAdLoader.feedAdList;
            // Destroys every ad recorded in the shared list, then clears the list so a later
            // dismiss does not destroy the same objects again.
            for (TTFeedAd tTFeedAd : list) {
                tTFeedAd.destroy();
            }
            FeedAdLoader.feedAdList.clear();
            FeedAdLoader feedAdLoader2 = FeedAdLoader.instance;
            // As in onCreate, a null owner activity makes checkNotNull throw before the next load
            // is requested.
            Activity ownerActivity = getOwnerActivity();
            Intrinsics.checkNotNull(ownerActivity);
            Intrinsics.checkNotNullExpressionValue(
                    ownerActivity,
                    "ownerActivity!!"
            );
            // Preload the next ad
            FeedAdLoader.loadExpressAd$default(
                    feedAdLoader2,
                    ownerActivity,
                    !Intrinsics.areEqual(
                            AppHolder.INSTANCE.getChannel(),
                            "huawei"
                    ) ? "PANGLE_FEED_PLACEMENT_ID" : "",
                    (int) (AnalyticsHelper.getDisplayMetrics(
                            AppHolder.INSTANCE,
                            "context"
                    ).density * 300.0f),
                    0,
                    null,
                    16
            );
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must provide congrats_animation, btn_got_it and adContainer, because each
        // view is cast and used straight away.
        setContentView(R.layout.dialog_congrats);
        ((LottieAnimationView) findViewById(R.id.congrats_animation)).playAnimation();
        ((TypefaceButton) findViewById(R.id.btn_got_it)).setOnClickListener(new CongratsAlertClickListener(this));
        AdConfig adConfig = AdConfig.INSTANCE;
        if (AdConfig.isAdEnabled()) {
            FeedAdLoader feedAdLoader = FeedAdLoader.instance;
            Activity ownerActivity = getOwnerActivity();
            Intrinsics.checkNotNull(ownerActivity);
            Intrinsics.checkNotNullExpressionValue(
                    ownerActivity,
                    "ownerActivity!!"
            );
            // The app channel picks the placement ID, and dismiss applies the same rule, so both
            // methods ask the loader for the same placement.
            String str = Intrinsics.areEqual(
                    AppHolder.INSTANCE.getChannel(),
                    "huawei"
            ) ? "" : "PANGLE_FEED_PLACEMENT_ID";
            // Ad width in pixels for 300 dp is the screen density times 300, truncated to an int;
            // for example, a density of 2.75 gives 825.
            int f = (int) (AnalyticsHelper.getDisplayMetrics(
                    AppHolder.INSTANCE,
                    "context"
            ).density * 300.0f);
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.adContainer);
            Intrinsics.checkNotNullExpressionValue(
                    frameLayout,
                    "adContainer"
            );
            Intrinsics.checkNotNullParameter(
                    ownerActivity,
                    "activity"
            );
            Intrinsics.checkNotNullParameter(
                    str,
                    "placementId"
            );
            Intrinsics.checkNotNullParameter(
                    frameLayout,
                    "container"
            );
            Map<String, TTFeedAd> feedAdCache = FeedAdLoader.feedAdCache;
            // A cached ad for this placement is used at once instead of a new load, and remove
            // takes it out of the cache so it is shown only once.
            if (feedAdCache.containsKey(str)) {
                TTFeedAd tTFeedAd = feedAdCache.remove(str);
                boolean isExpress = false;
                if (tTFeedAd != null) {
                    MediationNativeManager mediationManager = tTFeedAd.getMediationManager();
                    // Only express-mode ads are rendered into the container; a cached ad that is
                    // not express is still added to the list but is not drawn here.
                    isExpress = mediationManager != null && mediationManager.isExpress();
                }
                if (isExpress) {
                    feedAdLoader.renderFeedAd(
                            ownerActivity,
                            tTFeedAd,
                            frameLayout,
                            null
                    );
                }
                List<TTFeedAd> list = FeedAdLoader.feedAdList;
                // A key mapped to a null ad fails this check, so the cache must hold non-null ads.
                Intrinsics.checkNotNull(tTFeedAd);
                list.add(tTFeedAd);
            } else {
                // With no cached ad, one is loaded at width f, and the FeedAdShowTask built with
                // the same placement, activity and container is handed to the loader to show it.
                feedAdLoader.loadExpressAd(
                        ownerActivity,
                        str,
                        f,
                        0,
                        new FeedAdShowTask(
                                str,
                                ownerActivity,
                                frameLayout,
                                null
                        )
                );
            }
        }
    }

    public FeedAdDialog(
            @NotNull Context context,
            @NotNull Function0<Unit> action
    ) {
        super(context);
        Intrinsics.checkNotNullParameter(
                context,
                "context"
        );
        Intrinsics.checkNotNullParameter(
                action,
                "action"
        );
        this.onConfirm = action;
    }
}
