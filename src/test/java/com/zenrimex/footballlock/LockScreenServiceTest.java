/*
 * Checks the service's screen-off path end to end: creating the service registers the receiver, a
 * screen-off broadcast launches the lock activity in a new task only while the flag allows it, and
 * destroying the service unregisters the receiver, so nothing launches even after the flag is
 * reset.
 */
package com.zenrimex.footballlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper delivers the broadcast before the test looks for a started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffShowsTheLockScreenOnceUntilDismissed() {
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        lockScreenReceiver.wasScreenOn = true;

        screenOff();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenAppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The first launch cleared the flag, so a second screen off starts nothing.
        screenOff();
        assertNull(shadowOf(app).getNextStartedActivity());

        service.destroy();
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
        // The flag is set again so that the unregistered receiver is the only reason nothing
        // starts.
        lockScreenReceiver.wasScreenOn = true;
        screenOff();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
