package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Runs once to take the cached feed ad for a placement, render it into the given container if it
 * is an express ad, and keep it in the shared list.
 */
public final class FeedAdShowTask extends Lambda implements Function0 {
    public final Activity activity;
    public final Function0<Unit> onDislike;
    public final String placementId;
    public final ViewGroup container;

    public FeedAdShowTask(String placementId, Activity activity, ViewGroup container, Function0<Unit> onDislike) {
        super(0);
        this.placementId = placementId;
        this.activity = activity;
        this.container = container;
        this.onDislike = onDislike;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // With no cached ad for this placement, nothing is shown and the dismiss listener is not
        // called here.
        if (FeedAdLoader.feedAdCache.containsKey(this.placementId)) {
            // Removing the entry means a cached ad is consumed by at most one show.
            TTFeedAd feedAd = FeedAdLoader.feedAdCache.remove(this.placementId);
            MediationNativeManager mediationManager;
            // only express feed ads are rendered into the container
            if (feedAd != null && (mediationManager = feedAd.getMediationManager()) != null && mediationManager.isExpress()) {
                FeedAdLoader.instance.renderFeedAd(this.activity, feedAd, this.container, this.onDislike);
            }
            // The ad is added to the list even when it was not rendered as express; the null check
            // throws if the map held a null value for the key.
            List<TTFeedAd> list = FeedAdLoader.feedAdList;
            Intrinsics.checkNotNull(feedAd);
            list.add(feedAd);
        }
        return Unit.INSTANCE;
    }
}
