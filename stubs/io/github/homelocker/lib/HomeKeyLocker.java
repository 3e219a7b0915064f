// Stand-in for the outside library io.github.homelocker (HomeKeyLocker), which no registry here
// serves. A device's Home key can't be blocked from here: lock() puts a window over the activity
// that stands for the block, neither focusable nor touchable, and unlock() takes it down.
package io.github.homelocker.lib;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

public class HomeKeyLocker {
    private WindowManager mWindowManager;
    private View mLockView;

    public void lock(Activity activity) {
        if (mLockView != null) {
            return;
        }
        mWindowManager = activity.getWindowManager();
        mLockView = new View(activity);
        mWindowManager.addView(mLockView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSPARENT));
    }

    public void unlock() {
        if (mLockView != null) {
            mWindowManager.removeView(mLockView);
            mLockView = null;
        }
    }
}
