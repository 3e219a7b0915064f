package com.zenrimex.footballlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class lockScreenReceiver extends BroadcastReceiver {
    // True once the lock screen has been dismissed, so the next screen off shows it again.
    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && wasScreenOn) {
            // Cleared before starting, so further screen-offs start nothing until the lock screen
            // sets it back to true.
            wasScreenOn = false;
            Intent lock = new Intent(context, LockScreenAppActivity.class);
            // Needed because a receiver's context is not an activity.
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lock);
        }
    }
}
