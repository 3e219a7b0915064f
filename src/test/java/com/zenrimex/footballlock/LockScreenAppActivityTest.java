/*
 * Drives the lock screen activity under Robolectric through its launch intent and checks what it
 * shows and how it ends: the saved background series, clock, battery and font at start, the
 * battery refresh and clock thread shutdown, the drag-to-home unlock, call-state and kill-extra
 * dismissals, key swallowing, touch clamping and tablet detection. Helpers launch the activity,
 * poll the main looper, read views back and count extra windows; each dismissal test checks that
 * the receiver flag turns true and no extra window remains.
 */
package com.zenrimex.footballlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LockScreenAppActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can drive the lifecycle itself, as the battery test does when it destroys the
     * activity.
     */
    private ActivityController<LockScreenAppActivity> controller;

    @Before
    public void battery() {
        // Every test starts at 45 of 100 and with the receiver flag cleared, so a dismissal shows
        // up as the flag turning true.
        setBattery(45, 100);
        lockScreenReceiver.wasScreenOn = false;
    }

    private void setBattery(int level, int scale) {
        // Each call replaces the previous sticky intent, and any later registration or read sees
        // these values.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    private LockScreenAppActivity launch(Intent extras) {
        // The extras are merged into the package's launch intent; setup takes the activity through
        // create, start and resume and makes it visible.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
        controller = Robolectric.buildActivity(LockScreenAppActivity.class, intent).setup();
        return controller.get();
    }

    private LockScreenAppActivity launch() {
        return launch(new Intent());
    }

    private String text(LockScreenAppActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 150 times, 20 ms apart (about three seconds), idling the main looper so updates
     * posted by the clock thread are applied, then returns the battery text whatever it is, so a
     * timeout shows up as an assertion mismatch.
     */
    private String tickUntil(LockScreenAppActivity activity, String battery) throws InterruptedException {
        for (int i = 0; i < 150 && !text(activity, R.id.text_bettery).equals(battery); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text(activity, R.id.text_bettery);
    }

    /**
     * Maps the background back to its drawable entry name, for example c1 for series index 2.
     */
    private String background(LockScreenAppActivity activity) {
        int id = shadowOf(activity.findViewById(R.id.ll_main).getBackground()).getCreatedFromResId();
        return activity.getResources().getResourceEntryName(id);
    }

    /**
     * Counts the window manager's views that were made with the activity as their context, leaving
     * out the activity's own decor view; one means an extra window is up, zero means it was taken
     * down.
     */
    private int lockWindows(LockScreenAppActivity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        int count = 0;
        for (View view : windows.getViews()) {
            if (view.getContext() == activity && view != activity.getWindow().getDecorView()) {
                count++;
            }
        }
        return count;
    }

    private void touch(View view, int action, int x, int y) {
        // Down time and event time are both now; the final 0 is the meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void showsTheSavedSeriesWithClockBatteryAndFont() throws Exception {
        // Index 2 picks the third series, so the background should be c1; commit writes the value
        // before the activity reads it at launch.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("selected_id", 2).commit();
        LockScreenAppActivity activity = launch();

        assertEquals("c1", background(activity));
        assertEquals("45%", tickUntil(activity, "45%"));
        assertTrue(text(activity, R.id.text_time).matches("\\d\\d:\\d\\d (AM|PM)"));
        assertEquals(new SimpleDateFormat("MMM, E dd, yyyy").format(new Date()), text(activity, R.id.text_date));
        ShadowLegacyTypeface font = Shadow.extract(((TextView) activity.findViewById(R.id.text_time)).getTypeface());
        assertEquals("fonts/fami_e_b.ttf", font.getFontDescription().getFamilyName());
        // The activity starts LockScreenService, which keeps screen-off handling active.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, lockWindows(activity));
    }

    @Test
    public void clockRefreshTruncatesTheBatteryFallsBackTo50AndStopsAtDestroy() throws Exception {
        LockScreenAppActivity activity = launch();
        assertEquals("45%", tickUntil(activity, "45%"));
        // 2 of 3 is 66.67 percent and shows as 66%, so the percentage is truncated, not rounded.
        setBattery(2, 3);
        assertEquals("66%", tickUntil(activity, "66%"));

        // A battery intent with no level or scale replaces the sticky one, and getBatteryLevel
        // then reports 50.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        assertEquals(50.0f, activity.getBatteryLevel(), 0f);

        // Read by reflection before destroy, so the test can wait up to two seconds afterwards for
        // the clock thread to end.
        Thread clock = ReflectionHelpers.getField(activity, "myThread");
        controller.pause().stop().destroy();
        clock.join(2000);
        assertFalse(clock.isAlive());
    }

    @Test
    public void dragShowsFramesSnapsBackAndUnlocksAtHome() {
        LockScreenAppActivity activity = launch();
        View droid = activity.findViewById(R.id.droid);
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);

        // One pixel past 42% of the real display height; for a 1000-pixel display this is 421.
        int y = size.y * 42 / 100 + 1;
        touch(droid, MotionEvent.ACTION_DOWN, 0, 0);
        touch(droid, MotionEvent.ACTION_MOVE, 0, y);
        assertEquals("a9", background(activity));
        assertEquals(y, ((RelativeLayout.LayoutParams) droid.getLayoutParams()).topMargin);
        assertEquals(View.GONE, activity.findViewById(R.id.text_bettery).getVisibility());

        touch(droid, MotionEvent.ACTION_MOVE, 0, size.y / 10);
        assertEquals("band edge keeps the frame", "a9", background(activity));

        // Releasing away from home puts back frame a1, top margin 0 and the battery text, and
        // leaves the activity running.
        touch(droid, MotionEvent.ACTION_UP, 0, y);
        assertEquals("a1", background(activity));
        assertEquals(0, ((RelativeLayout.LayoutParams) droid.getLayoutParams()).topMargin);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_bettery).getVisibility());
        assertFalse(activity.isFinishing());

        int[] home = new int[2];
        // The droid is then moved straight to the home view's on-screen position, given as the
        // touch x and y.
        activity.findViewById(R.id.home).getLocationOnScreen(home);
        touch(droid, MotionEvent.ACTION_DOWN, 0, 0);
        touch(droid, MotionEvent.ACTION_MOVE, home[0], home[1]);
        assertEquals(View.GONE, droid.getVisibility());
        assertTrue(activity.isFinishing());
        assertTrue(lockScreenReceiver.wasScreenOn);
        assertEquals(0, lockWindows(activity));
    }

    @Test
    public void offHookCallClosesAndRingingDoesNot() {
        LockScreenAppActivity activity = launch();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing alone keeps the lock up; only the off-hook state finishes it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(activity.isFinishing());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(activity.isFinishing());
        assertTrue(lockScreenReceiver.wasScreenOn);
        assertEquals(0, lockWindows(activity));
    }

    @Test
    public void killExtraClosesOnlyWhenOne() {
        // Kill 0 leaves the lock showing and the flag false; kill 1 finishes it at once and takes
        // the extra window down.
        assertFalse(launch(new Intent().putExtra("kill", 0)).isFinishing());
        assertFalse(lockScreenReceiver.wasScreenOn);
        LockScreenAppActivity killed = launch(new Intent().putExtra("kill", 1));
        assertTrue(killed.isFinishing());
        assertTrue(lockScreenReceiver.wasScreenOn);
        assertEquals(0, lockWindows(killed));
    }

    @Test
    public void hardwareKeysAreSwallowedAndOthersPassOn() {
        LockScreenAppActivity activity = launch();
        // True means the activity consumed the key: volume and camera are swallowed, while a
        // letter key is passed on.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA)));
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        // A back press and release, then onBackPressed, and none of these finishes the lock.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void slideTouchClampsToTheWindow() {
        LockScreenAppActivity activity = launch();
        View droid = activity.findViewById(R.id.droid);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        touch(droid, MotionEvent.ACTION_DOWN, 0, 0);

        long now = SystemClock.uptimeMillis();
        // Called directly with x 50 past the display width; the left margin is clamped to the
        // width, while y 30 is inside and kept.
        activity.onSlideTouch(droid, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, width + 50, 30, 0));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) droid.getLayoutParams();
        assertEquals(width, params.leftMargin);
        assertEquals(30, params.topMargin);
    }

    @Test
    public void tabletIsLargeOrBigger() {
        assertFalse(LockScreenAppActivity.isTablet(app));
        // The default qualifiers are not large; adding +large for the rest of the test makes
        // isTablet true.
        RuntimeEnvironment.setQualifiers("+large");
        assertTrue(LockScreenAppActivity.isTablet(app));
    }
}
