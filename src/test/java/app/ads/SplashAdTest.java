/*
 * Robolectric tests of when the splash overlay hides: with no ad, with ads off, on the real main
 * screen, and after the progress bar runs out. setUp lays out a SplashView, an ad container and a
 * horizontal progress bar in a plain activity. It also resets the splash manager's dismissed flag
 * and animator, the SDK-ready state, the event record and the ad config. startProgress posts
 * ProgressAnimator on the bar with the same views and onHide, whose count tells how many times the
 * overlay was hidden.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.huawei.hms.ads.splash.SplashView;
import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash overlay: on the main screen itself, and as MainActivity starts it on a plain activity
 * where onHide stands for handleStartFrom.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private Activity activity;
    private SplashView splashView;
    private FrameLayout container;
    private ProgressBar bar;
    private int hidden;
    /**
     * Counting calls lets a test check that the splash was hidden exactly once.
     */
    private final Function0<Unit> onHide = () -> {
        hidden++;
        return Unit.INSTANCE;
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.addView(splashView = new SplashView(activity));
        root.addView(container = new FrameLayout(activity));
        root.addView(bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal));
        activity.setContentView(root);
        // SplashAdManager's static state survives between tests, so it is reset here.
        SplashAdManager.dismissed = false;
        SplashAdManager.animator = null;
        AdConfig.sdkReady = false;
        AdConfig.pendingCallbacks.clear();
        MobclickAgent.recordedEvents.clear();
        AdConfig.adConfig = null;
    }

    /** As MainActivity.onCreate starts the bar when ads are on. */
    private void startProgress() {
        bar.setMax(100);
        bar.setProgress(0);
        bar.post(new ProgressAnimator(bar, splashView, container, onHide));
    }

    /**
     * The extra marks the start as coming from the splash, which the tests later see as
     * from=splash in the home_page_viewed event.
     */
    private static MainActivity startMainScreen() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_SPLASH")).setup().get();
    }

    @Test
    public void noAdHidesTheSplashAtOnce() {
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("").build());
        TTAdSdk.start(new SdkInitCallback());
        startProgress();
        // The SplashView is hidden so only the container and bar take part, and the Pangle
        // placement is requested.
        splashView.setVisibility(View.GONE);
        AdConfig.whenSdkReady(new SplashLoadCallback(activity, "PANGLE_SPLASH_PLACEMENT_ID", splashView, container, bar, onHide));
        shadowOf(Looper.getMainLooper()).idle();
        // The load yields no ad. The callback then hides the splash once and hides the container
        // and bar without waiting for the bar to finish.
        assertEquals(1, hidden);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(MobclickAgent.recordedEvents.toString().contains("ad {splash=load_fail}"));
    }

    /** The main screen on the huawei channel (ads on without a config): "no ad" hides the overlay, then Home opens. */
    @Test
    public void mainScreenHidesTheSplashOnNoAdThenOpensHome() {
        System.setProperty("waterhelper.channel", "huawei");
        try {
            MainActivity main = startMainScreen();
            // Runs everything MainActivity posted before the views and events are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, main.findViewById(R.id.huaweiSplashAdView).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
            String events = MobclickAgent.recordedEvents.toString();
            assertTrue(events.contains("ad {splash=fail}"));
            assertTrue(events.contains("home_page_viewed {from=splash}"));
        } finally {
            // Cleared in finally, so a failed assertion cannot leave the huawei channel set for
            // later tests.
            System.clearProperty("waterhelper.channel");
        }
    }

    /** A member (ads off): the main screen asks for no ad at all and opens Home at once. */
    @Test
    public void mainScreenWithAdsOffAsksForNoAd() {
        AdConfig.adConfig = new JSONObject();
        // Sets the member flag that AdManager.shouldInit reads, which turns ads off whatever the
        // config says.
        MMKV.mmkvWithID("hbmmkv_file_default", 2).putBoolean("MMKV_IS_MEMBER_USER", true);
        MainActivity main = startMainScreen();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.splashAdContainer).getVisibility());
        String events = MobclickAgent.recordedEvents.toString();
        // No ad event of any kind may appear. The events string is the failure message, so a stray
        // event shows up in the report.
        assertFalse(events, events.contains("ad {"));
        assertTrue(events.contains("home_page_viewed {from=splash}"));
    }

    @Test
    public void progressHidesTheSplashAfter3500ms() {
        // The SDK has not answered yet, so the splash request waits and only the bar runs; frames
        // follow the clock instead of running the animation through at once.
        ShadowChoreographer.setPaused(true);
        startProgress();
        AdConfig.whenSdkReady(new SplashLoadCallback(activity, "PANGLE_SPLASH_PLACEMENT_ID", splashView, container, bar, onHide));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits up to 100 steps of 10 ms, one second in all, for the progress animator to exist.
        // Timing then starts with the animation rather than with the post.
        for (int i = 0; i < 100 && SplashAdManager.animator == null; i++) {
            looper.idleFor(Duration.ofMillis(10));
        }
        long start = SystemClock.uptimeMillis();
        while (hidden == 0 && SystemClock.uptimeMillis() - start < 5000) {
            looper.idleFor(Duration.ofMillis(50));
        }
        long shownFor = SystemClock.uptimeMillis() - start;
        // The hide is only seen at the end of a 50 ms step, so a bar lasting about 3500 ms lands
        // somewhere in 3450 to 3600.
        assertTrue("shown for " + shownFor, shownFor >= 3450 && shownFor <= 3600);
        assertEquals(1, hidden);
        // The bar is filled to its max of 100 when the splash hides, and the container is gone.
        assertEquals(100, bar.getProgress());
        assertEquals(View.GONE, container.getVisibility());
    }
}
