/*
 * Keeps a screen-off receiver registered while the service lives: onCreate registers it and
 * onDestroy removes it, so screen-off launches of the lock screen stop once the service is
 * destroyed.
 */
package com.zenrimex.footballlock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class LockScreenService extends Service {
    private lockScreenReceiver mReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mReceiver = new lockScreenReceiver();
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind and the service runs only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
