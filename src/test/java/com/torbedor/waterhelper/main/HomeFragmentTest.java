/*
 * Drives MainActivity's Home tab the way a user would, through the fab, record rows, popups and
 * dialogs, and checks the progress text, the stored records and which dialog follows a punch-in.
 * setUp gives each test a database and a 1000 ml target. Each test then writes any further MMKV
 * keys before start(), so they are in place when the activity is built. settle() advances both
 * loopers so that a write on the drink manager's thread and the UI update it posts have both
 * landed. stored() reads the records back through the same manager.
 */
package com.torbedor.waterhelper.main;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.rate.StarView;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database2.DrinkDataManager;
import app.database2.WaterDatabaseHelper;
import app.home.listeners.FeedAdDialog;
import app.main.ui.rate.RateDialog;
import app.water.core.modules.target.TargetAchievedDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's Home tab, driven through its views as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment home;
    /**
     * Preference store the tests seed before start().
     */
    private final MMKV kv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);

    @Before
    public void setUp() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        // A 1000 ml target, so progress reads as x/1000ml.
        kv.putFloat("MMKV_DRINK_TARGET", 1000f);
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
        home = (HomeFragment) activity.getFragments().get(MainActivity.HOME_PAGE_INDEX);
        settle(100);
    }

    /** Lets the drink store's thread and the main thread (and its delayed posts) run. */
    private static void settle(long millis) {
        for (int i = 0; i < 3; i++) {
            shadowOf(DrinkDataManager.handler.getLooper()).idle();
            // idleFor moves the main clock on by millis each pass, so settle(1000) advances it 3 s
            // and runs posts due within that time; settle(0) only drains what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
    }

    private String progressText() {
        return ((TextView) activity.findViewById(R.id.text1)).getText().toString();
    }

    /**
     * loadTodayRecords answers through a callback, so the list stays empty until settle(0) has run
     * the manager's thread and delivered the result; the tests take get(0) as the newest record.
     */
    private List<DrinkRecord> stored() {
        List<DrinkRecord> out = new ArrayList<>();
        DrinkDataManager.INSTANCE.loadTodayRecords(out::addAll, null);
        settle(0);
        return out;
    }

    /**
     * Sends a down and an up at (1, 1) with the same event time through dispatchTouchEvent, so the
     * fab's touch handling runs as it does for a tap.
     */
    private void punchIn() {
        View fab = activity.findViewById(R.id.fab);
        long t = SystemClock.uptimeMillis();
        fab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // past the 2480 ms guard against double taps
        settle(1000);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row must
     * be on screen.
     */
    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void punchInAddsTheCupAndTheTotalFollows() {
        kv.putInt("MMKV_PUNCH_IN_COUNT_SINCE_UPGRADE", 5);
        start();
        assertEquals(MainActivity.HOME_PAGE_INDEX, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("0/1000ml", progressText());
        punchIn();
        // The first punch-in adds 200 ml, the default cup.
        assertEquals("200/1000ml", progressText());
        // drinkRecords counts the placeholder row too, so one drink gives 2.
        assertEquals(2, home.drinkRecords.size());
        assertEquals(200f, stored().get(0).volume, 0f);
        // the follow-up after a punch-in below the target: the congrats dialog
        assertTrue(home.resetDialog.isShowing());
        // the placeholder row 0 opens no edit/delete popup
        row(0).performClick();
        assertEquals(null, home.recordPopup);
    }

    @Test
    public void recordIsEditedWithoutFutureTimeAndDeleted() {
        kv.putInt("MMKV_PUNCH_IN_COUNT_SINCE_UPGRADE", 5);
        start();
        punchIn();
        // Row 1 is the newest record; button2 in its popup opens the edit dialog.
        row(1).performClick();
        home.recordPopup.getContentView().findViewById(R.id.button2).performClick();
        settle(100);
        Dialog edit = ShadowDialog.getLatestDialog();
        // The view1 click is the choice that the 50 ml check below rests on.
        edit.findViewById(R.id.view1).performClick();
        edit.findViewById(R.id.text_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 59);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 23:59 today lies after the test's current time, so OK is disabled.
        assertFalse(edit.findViewById(R.id.button_ok).isEnabled());
        edit.findViewById(R.id.text_time).performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With 00:00 picked, the time is in the past again and OK saves.
        edit.findViewById(R.id.button_ok).performClick();
        settle(100);
        DrinkRecord record = stored().get(0);
        assertEquals(50f, record.volume, 0f);
        // the picked 00:00 keeps the record's seconds
        assertTrue(record.timestamp - app.data.TimeUtils.startOfToday() < 60000);
        assertEquals("50/1000ml", progressText());

        row(1).performClick();
        // button1 in the popup deletes the record, and the total drops back to 0.
        home.recordPopup.getContentView().findViewById(R.id.button1).performClick();
        settle(100);
        assertEquals(0, stored().size());
        assertEquals("0/1000ml", progressText());
    }

    @Test
    public void switchedAndCustomCupsChangeTheNextPunchIn() {
        kv.putInt("MMKV_PUNCH_IN_COUNT_SINCE_UPGRADE", 5);
        start();
        activity.findViewById(R.id.switcher).performClick();
        settle(100);
        Dialog cups = ShadowDialog.getLatestDialog();
        RecyclerView grid = cups.findViewById(R.id.cup_recycler_view);
        // Position 2 in the cup grid is the 300 ml cup checked below.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        cups.findViewById(R.id.button_ok).performClick();
        punchIn();
        assertEquals(300f, stored().get(0).volume, 0f);

        activity.findViewById(R.id.switcher).performClick();
        settle(100);
        cups = ShadowDialog.getLatestDialog();
        grid = cups.findViewById(R.id.cup_recycler_view);
        // The last grid item takes a custom volume, typed into text_cup_volume and submitted
        // before OK.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        ((EditText) cups.findViewById(R.id.text_cup_volume)).setText("333");
        cups.findViewById(R.id.buttonSubmit).performClick();
        cups.findViewById(R.id.button_ok).performClick();
        settle(2000);
        punchIn();
        DrinkRecord newest = stored().get(0);
        assertEquals(333f, newest.volume, 0f);
        assertTrue(newest.isCupCustom());
    }

    @Test
    public void reachingTheTargetBringsTheTargetDialog() {
        kv.putInt("MMKV_PUNCH_IN_COUNT_SINCE_UPGRADE", 5);
        // A 400 ml target: two default 200 ml cups reach it exactly on the second punch-in.
        kv.putFloat("MMKV_DRINK_TARGET", 400f);
        start();
        punchIn();
        settle(2000);
        punchIn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TargetAchievedDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void secondPunchInBringsTheRateDialog() {
        // MMKV_PUNCH_IN_COUNT_SINCE_UPGRADE is left unset here, unlike the tests that expect other
        // follow-ups.
        start();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        punchIn();
        settle(2000);
        punchIn();
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        settle(1000);
        // a star laid out larger than its bitmap draws the whole bitmap, scaled
        StarView star = rate.firstStar;
        assertTrue(star.getWidth() > star.starBitmap.getWidth());
        assertEquals(new Rect(0, 0, star.starBitmap.getWidth(), star.starBitmap.getHeight()), star.starRect);
        // One star: after 500 ms rate_dialog shows, and after a further settle the dialog is gone
        // and the last event carries value 1.
        rate.firstStar.performClick();
        settle(500);
        assertEquals(View.VISIBLE, rate.findViewById(R.id.rate_dialog).getVisibility());
        settle(1000);
        assertFalse(rate.isShowing());
        assertEquals("{value=1}", MobclickAgent.recordedEvents.get(MobclickAgent.recordedEvents.size() - 1).attributes.toString());

        // Reopened directly; five stars start the market intent built above and close the dialog.
        activity.showRateAlert(1);
        rate = (RateDialog) ShadowDialog.getLatestDialog();
        settle(1000);
        rate.fifthStar.performClick();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(rate.isShowing());
    }

    @Test
    public void firstRunMaskShowsOnceAndBackExits() {
        start();
        // No first-shown flag is written in this test, so the first-run guide covers the screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_guide).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_cup).getVisibility());
        // Tapping the guide's cup punches in: one record is stored and the guide hides.
        activity.findViewById(R.id.cl_cup).performClick();
        settle(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_guide).getVisibility());
        assertEquals(1, stored().size());

        // A second start in the same test: the guide no longer shows, so it appears only once.
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_guide).getVisibility());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        // Back from another page returns to Home; back on Home shows the evaluate popup, and the
        // activity finishes once the delayed work has run.
        activity.onBackPressed();
        assertEquals(MainActivity.HOME_PAGE_INDEX, pager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_evaluate_popup).getVisibility());
        settle(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newStartIsHandledWithTheOutsidePunchInFollowUp() {
        kv.putInt("MMKV_PUNCH_IN_COUNT_SINCE_UPGRADE", 5);
        start();
        // Delivers a new intent to the running activity with the half-screen reminder's
        // drink-click source and the flag asking for the punch-in ad and content.
        controller.newIntent(new Intent(activity, MainActivity.class)
                .putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_HALF_SCREEN_REMIND_CLICKED_DRINK")
                .putExtra("EXTRA_SHOW_PUNCH_IN_AD_AND_CONTENT", true));
        settle(1000);
        MobclickAgent.Event viewed = null;
        // Keeps the last home_page_viewed event, so the attribute checked comes from the latest
        // view.
        for (MobclickAgent.Event event : MobclickAgent.recordedEvents) {
            if (event.eventId.equals("home_page_viewed")) viewed = event;
        }
        assertEquals("reminder_halfscreenalert", viewed.attributes.get("from"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedAdDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
