/*
 * Runs the lock screen activity once under Robolectric from the package's launch intent, then
 * prints its clock, date, battery text and background resource name without asserting anything.
 */
package com.zenrimex.footballlock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: does the host's part and launches the app as the launcher would (mvn -q test -Dtest=LaunchLockScreen). */
@RunWith(RobolectricTestRunner.class)
public class LaunchLockScreen {
    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sticky, so the activity reads level 87 of scale 100 whenever it registers for battery
        // changes, even after this broadcast was sent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 87).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LockScreenAppActivity activity = Robolectric.buildActivity(LockScreenAppActivity.class, launch).setup().get();
        TextView time = activity.findViewById(R.id.text_time);
        // Polls up to 100 times, 20 ms apart (about two seconds), idling the main looper so clock
        // updates posted from another thread get applied, and stops as soon as the time text is
        // non-empty.
        for (int i = 0; i < 100 && time.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("time: " + time.getText());
        System.out.println("date: " + ((TextView) activity.findViewById(R.id.text_date)).getText());
        System.out.println("battery: " + ((TextView) activity.findViewById(R.id.text_bettery)).getText());
        // Maps the main layout's background back to the drawable resource it was created from, so
        // its entry name can be printed.
        int background = shadowOf(activity.findViewById(R.id.ll_main).getBackground()).getCreatedFromResId();
        System.out.println("background: " + activity.getResources().getResourceEntryName(background));
    }
}
