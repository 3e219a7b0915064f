/*
 * Shows a full-screen lock screen with a clock, date and battery level over one of five themed
 * backgrounds, and closes it when the user drags an image vertically to a target view. onCreate
 * reads the chosen theme index from the settings preferences into LockScreenValues.selected_id,
 * starts a one-second clock thread, locks the home key and installs the drag listener. As the
 * finger moves, change_image swaps in a numbered background frame of that theme based on how far
 * down the screen the finger is. Every exit path (slide onto the target, a call going off-hook, or
 * a launch with the kill extra) sets lockScreenReceiver.wasScreenOn to true and calls finish(),
 * and onDestroy stops the clock thread and call-state events.
 */
package com.zenrimex.footballlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.github.homelocker.lib.HomeKeyLocker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LockScreenAppActivity extends Activity {
    private HomeKeyLocker mHomeKeyLocker;
    boolean isTablet = false;
    public static int isDisplay = 0;
    /**
     * Name of the private preferences file that onCreate reads for the saved theme index under the
     * key selected_id.
     */
    public static String MY_PREFS_NAME = "settings";
    private SharedPreferences prefs;
    private Typeface font;
    private ImageView droid,home;
    /**
     * The window size is read once in onCreate and used to clamp drag coordinates and to size the
     * unlock target. home_x and home_y hold the target view's on-screen top-left corner, refreshed
     * on each ACTION_DOWN so that MOVE and UP compare against where it is now.
     */
    private int windowwidth,windowheight,home_x, home_y;
    private int[] droidpos;
    /**
     * Layout params of the touched view, fetched at the start of every touch event and also
     * written by onSlideTouch.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private Date dt;
    private SimpleDateFormat sdf,sdfs;
    private TextView txt_time,txt_date,txt_bettery,txt_bettery_rem;
    /**
     * Kept so onDestroy can interrupt the clock loop; stays null when the kill extra ends onCreate
     * early.
     */
    private Thread myThread = null;
    private StateListener phoneStateListener;
    private Runnable runnable;
    private RelativeLayout ll_main;
    boolean isActivity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        droid = findViewById(R.id.droid);
        ll_main = findViewById(R.id.ll_main);

        // Launched with extra kill=1, the activity closes at once. mHomeKeyLocker is only assigned
        // further down, so at this point it is still null and unlock() is not called.
        // The rest of onCreate is skipped, so nothing is locked or started for it.
        if ((getIntent() != null) && getIntent().hasExtra("kill")) {
            if(getIntent().getExtras().getInt("kill") == 1){
                if (mHomeKeyLocker != null) {
                    mHomeKeyLocker.unlock();
                }
                lockScreenReceiver.wasScreenOn = true;
                finish();
                return;
            }
        }
        try{
            startService(new Intent(this, LockScreenService.class));
            phoneStateListener = new StateListener();
            // Call-state events go to StateListener, so a call going off-hook closes the lock
            // screen; onDestroy stops them with LISTEN_NONE.
            TelephonyManager telephonyManager =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);


            font = Typeface.createFromAsset(getResources().getAssets(), "fonts/fami_e_b.ttf");

            prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            // A missing key gives theme 0. The index sits in a shared static so that change_image
            // and the ACTION_UP reset pick frames from the same set.
            LockScreenValues.selected_id = prefs.getInt("selected_id",0);
            mHomeKeyLocker = new HomeKeyLocker();

            // Indexes 0 to 4 map to the first frame of sets a to e; any other index leaves the
            // layout's own background in place.
            if(LockScreenValues.selected_id == 0){
                ll_main.setBackgroundResource(R.drawable.a1);
            }
            if(LockScreenValues.selected_id == 1){
                ll_main.setBackgroundResource(R.drawable.b1);
            }
            if(LockScreenValues.selected_id == 2){
                ll_main.setBackgroundResource(R.drawable.c1);
            }
            if(LockScreenValues.selected_id == 3){
                ll_main.setBackgroundResource(R.drawable.d1);
            }
            if(LockScreenValues.selected_id == 4){
                ll_main.setBackgroundResource(R.drawable.e1);
            }


            // The thread starts before the text views are looked up, but each tick only posts work
            // to the UI thread, which is still busy in onCreate, so the first update runs after
            // the views below are assigned.
            runnable = new CountDownRunner();
            myThread= new Thread(runnable);
            myThread.start();

            txt_time = findViewById(R.id.text_time);
            txt_date = findViewById(R.id.text_date);
            txt_bettery = findViewById(R.id.text_bettery);
            txt_bettery_rem = findViewById(R.id.text_remaining);
            txt_time.setTypeface(font);
            txt_date.setTypeface(font);
            txt_bettery.setTypeface(font);
            txt_bettery_rem.setTypeface(font);

            // The home key is locked only after the views are set up; unlock() is called before
            // finish() on the slide and call exit paths.
            mHomeKeyLocker.lock(this);

            isTablet = isTablet(this);

            // These give the app window size, which can be smaller than the full display size that
            // change_image gets from getRealSize, so the drag clamp and the frame percentage can
            // use different heights.
            windowwidth = getWindowManager().getDefaultDisplay().getWidth();
            windowheight = getWindowManager().getDefaultDisplay().getHeight();
            home = findViewById(R.id.home);

            // Returning true for every event claims the gesture, so MOVE and UP keep coming to
            // this listener after ACTION_DOWN.
            droid.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The target's position is read at each touch-down rather than once,
                            // so a layout change between drags is picked up.
                            int[] hompos = new int[2];
                            droidpos = new int[2];
                            home.getLocationOnScreen(hompos);
                            home_x = hompos[0];
                            home_y = hompos[1];

                            break;
                        case MotionEvent.ACTION_MOVE:

                            int x_cord = (int)event.getRawX();
                            int y_cord = (int)event.getRawY();

                            // Clamp near the far edges, e.g. on a 1080 by 1920 window the step is
                            // 45 wide and 60 high: x above 1035 becomes 990 and y above 1860
                            // becomes 1800.
                            if (x_cord > windowwidth-(windowwidth/24)){
                                x_cord = windowwidth-((windowwidth/24)*2);
                            }

                            if (y_cord > windowheight-(windowheight/32)){
                                y_cord = windowheight-((windowheight/32)*2);
                            }
                            // leftMargin is pinned to 0 and only topMargin follows the finger, so
                            // the image slides vertically along the left edge of its parent.
                            layoutParams.leftMargin = 0;
                            layoutParams.topMargin = y_cord;
                            droid.getLocationOnScreen(droidpos);
                            v.setLayoutParams(layoutParams);

                            // Passes the raw, unclamped y, so the background frame keeps tracking
                            // the finger even where the margin was clamped.
                            change_image((int)event.getRawY());

                            // Unlock once the dragged image reaches the home target area
                            if(x_cord - home_x <= (windowwidth/24)*5 && home_x - x_cord <= (windowwidth/24)*4){
                                if(home_y - y_cord <= (windowheight/32)*5){
                                    v.setVisibility(View.GONE);
                                    lockScreenReceiver.wasScreenOn = true;
                                    mHomeKeyLocker.unlock();
                                    finish();
                                }
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            // Uses the raw, unclamped position with the same bounds as the unlock
                            // test. When the finger ends outside them, the image snaps back to
                            // margins 0,0, the battery texts hidden by change_image are shown
                            // again and the theme's first frame returns; inside the bounds nothing
                            // is reset.
                            int x_cord1 = (int)event.getRawX();
                            int y_cord1 = (int)event.getRawY();


                            if(x_cord1 - home_x > (windowwidth/24)*5 || home_x - x_cord1 > (windowwidth/24)*4 || home_y - y_cord1 > (windowheight/32)*5){
                                layoutParams.leftMargin = 0;
                                layoutParams.topMargin = 0;
                                txt_bettery.setVisibility(View.VISIBLE);
                                txt_bettery_rem.setVisibility(View.VISIBLE);
                                if(LockScreenValues.selected_id == 0){
                                    ll_main.setBackgroundResource(R.drawable.a1);
                                }
                                if(LockScreenValues.selected_id == 1){
                                    ll_main.setBackgroundResource(R.drawable.b1);
                                }
                                if(LockScreenValues.selected_id == 2){
                                    ll_main.setBackgroundResource(R.drawable.c1);
                                }
                                if(LockScreenValues.selected_id == 3){
                                    ll_main.setBackgroundResource(R.drawable.d1);
                                }
                                if(LockScreenValues.selected_id == 4){
                                    ll_main.setBackgroundResource(R.drawable.e1);
                                }
                                v.setLayoutParams(layoutParams);
                            }
                            break;
                    }
                    return true;
                }
            });
        }
        catch (Exception e){}
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Moves a view to the touch point on both axes, clamped to the window size, and shows the
     * battery texts again; DOWN and UP do nothing. It writes into the shared layoutParams field,
     * so the drag listener must have set that field first.
     */
    public void onSlideTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                int x_cord = (int)event.getRawX();
                int y_cord = (int)event.getRawY();

                // Unlike the drag listener, this clamps to the window edge itself, e.g. x 1200 on
                // a 1080-wide window becomes 1080.
                if (x_cord > windowwidth){
                    x_cord = windowwidth;
                }

                if (y_cord > windowheight){
                    y_cord = windowheight;
                }

                layoutParams.leftMargin = x_cord;
                layoutParams.topMargin = y_cord;
                view.setLayoutParams(layoutParams);

                txt_bettery.setVisibility(View.VISIBLE);
                txt_bettery_rem.setVisibility(View.VISIBLE);

                break;
            case MotionEvent.ACTION_UP:
                break;
        }
    }

    /**
     * Returning true marks these keys as consumed; every other key returns false without reaching
     * the superclass. Power, volume-down and home are already stopped in dispatchKeyEvent, so only
     * volume-up and camera arrive here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Disable hardware buttons
        return ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_POWER) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_CAMERA) || (keyCode == KeyEvent.KEYCODE_HOME));
    }

    /**
     * Runs before onKeyDown; returning true here ends delivery, so the activity's key callbacks
     * never see these keys.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // swallow power, volume-down and home keys; other keys go on to onKeyDown
        if (event.getKeyCode() == KeyEvent.KEYCODE_POWER || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_POWER || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * An empty body stops the default Back handling, which would otherwise finish the activity.
     */
    @Override
    public void onBackPressed() {

    }

    // Background thread that refreshes the clock
    class CountDownRunner implements Runnable{
        @Override
        public void run() {
            // The loop ends only through the interrupt flag, which onDestroy sets with
            // myThread.interrupt().
            while(!Thread.currentThread().isInterrupted()){
                try {
                    doWork();
                    // With one tick a second, the shown minute can trail the real one by up to a
                    // second.
                    Thread.sleep(1000); // Pause of 1 Second
                }
                catch (InterruptedException e) {
                    // sleep() clears the interrupt flag when it throws, so it is set again here;
                    // without this the while test would stay true and the thread would keep
                    // running.
                    Thread.currentThread().interrupt();
                }
                catch(Exception e){
                }
            }
        }
    }
    /**
     * Called from the clock thread; all view work is posted with runOnUiThread because Android
     * views may be changed only on the main thread. Each call builds new formatters and reads the
     * battery again, and any exception drops just that one tick.
     */
    public void doWork() {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try{
                    dt = new Date();
                    // 12-hour time with an AM/PM marker, e.g. 15:07 shows as "03:07 PM"; the
                    // marker text follows the default locale.
                    sdf = new SimpleDateFormat("hh:mm aa");
                    String currenttime = sdf.format(dt);
                    // Abbreviated month, a comma, abbreviated weekday, two-digit day, a comma and
                    // the four-digit year.
                    sdfs = new SimpleDateFormat("MMM, E dd, yyyy");
                    String date = sdfs.format(dt);
                    // The cast truncates, so 87.9 percent is shown as "87%".
                    int int_bettery = (int)getBatteryLevel();
                    txt_time.setText(currenttime);
                    txt_date.setText(date);
                    txt_bettery.setText(String.valueOf(int_bettery)+"%");
                }
                catch (Exception e) {}
            }
        });
    }

    /**
     * Hides the battery texts while dragging and maps the finger's y to a percentage of the full
     * display height, which picks frame 2 to 18 of the current theme's set.
     */
    private void change_image(int y){
        txt_bettery.setVisibility(View.GONE);
        txt_bettery_rem.setVisibility(View.GONE);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        int height = size.y;
        // The product is divided as ints before widening to double, so the fraction is dropped: y
        // 540 on a 1920-high display gives 54000 / 1920 = 28, which falls in 25 to 30 and shows
        // frame 6.
        double val =  (y * 100)/height;

        // Bounds are strict on both ends, so a val of exactly 5, 10, 15 and so on, or 5 and below,
        // or 95 and above, matches no branch and the current background stays. The 65 to 75 range
        // maps to one frame, 14, twice as wide as the others.
        if(LockScreenValues.selected_id == 0){
            if(val > 5 && val < 10){
                ll_main.setBackgroundResource(R.drawable.a2);
            }
            else if(val > 10 && val < 15){
                ll_main.setBackgroundResource(R.drawable.a3);
            }
            else if(val > 15 && val < 20){
                ll_main.setBackgroundResource(R.drawable.a4);
            }
            else if(val > 20 && val < 25){
                ll_main.setBackgroundResource(R.drawable.a5);
            }
            else if(val > 25 && val < 30){
                ll_main.setBackgroundResource(R.drawable.a6);
            }
            else if(val > 30 && val < 35){
                ll_main.setBackgroundResource(R.drawable.a7);
            }
            else if(val > 35 && val < 40){
                ll_main.setBackgroundResource(R.drawable.a8);
            }
            else if(val > 40 && val < 45){
                ll_main.setBackgroundResource(R.drawable.a9);
            }
            else if(val > 45 && val < 50){
                ll_main.setBackgroundResource(R.drawable.a10);
            }
            else if(val > 50 && val < 55){
                ll_main.setBackgroundResource(R.drawable.a11);
            }
            else if(val > 55 && val < 60){
                ll_main.setBackgroundResource(R.drawable.a12);
            }

            else if(val > 60 && val < 65){
                ll_main.setBackgroundResource(R.drawable.a13);
            }
            else if(val > 65 && val < 75){
                ll_main.setBackgroundResource(R.drawable.a14);
            }
            else if(val > 75 && val < 80){
                ll_main.setBackgroundResource(R.drawable.a15);
            }
            else if(val > 80 && val < 85){
                ll_main.setBackgroundResource(R.drawable.a16);
            }
            else if(val > 85 && val < 90){
                ll_main.setBackgroundResource(R.drawable.a17);
            }
            else if(val > 90 && val < 95){
                ll_main.setBackgroundResource(R.drawable.a18);
            }
        }else if(LockScreenValues.selected_id == 1){
            if(val > 5 && val < 10){
                ll_main.setBackgroundResource(R.drawable.b2);
            }
            else if(val > 10 && val < 15){
                ll_main.setBackgroundResource(R.drawable.b3);
            }
            else if(val > 15 && val < 20){
                ll_main.setBackgroundResource(R.drawable.b4);
            }
            else if(val > 20 && val < 25){
                ll_main.setBackgroundResource(R.drawable.b5);
            }
            else if(val > 25 && val < 30){
                ll_main.setBackgroundResource(R.drawable.b6);
            }
            else if(val > 30 && val < 35){
                ll_main.setBackgroundResource(R.drawable.b7);
            }
            else if(val > 35 && val < 40){
                ll_main.setBackgroundResource(R.drawable.b8);
            }
            else if(val > 40 && val < 45){
                ll_main.setBackgroundResource(R.drawable.b9);
            }
            else if(val > 45 && val < 50){
                ll_main.setBackgroundResource(R.drawable.b10);
            }
            else if(val > 50 && val < 55){
                ll_main.setBackgroundResource(R.drawable.b11);
            }
            else if(val > 55 && val < 60){
                ll_main.setBackgroundResource(R.drawable.b12);
            }

            else if(val > 60 && val < 65){
                ll_main.setBackgroundResource(R.drawable.b13);
            }
            else if(val > 65 && val < 75){
                ll_main.setBackgroundResource(R.drawable.b14);
            }
            else if(val > 75 && val < 80){
                ll_main.setBackgroundResource(R.drawable.b15);
            }
            else if(val > 80 && val < 85){
                ll_main.setBackgroundResource(R.drawable.b16);
            }
            else if(val > 85 && val < 90){
                ll_main.setBackgroundResource(R.drawable.b17);
            }
            else if(val > 90 && val < 95){
                ll_main.setBackgroundResource(R.drawable.b18);
            }
        }
        else if(LockScreenValues.selected_id == 2){
            if(val > 5 && val < 10){
                ll_main.setBackgroundResource(R.drawable.c2);
            }
            else if(val > 10 && val < 15){
                ll_main.setBackgroundResource(R.drawable.c3);
            }
            else if(val > 15 && val < 20){
                ll_main.setBackgroundResource(R.drawable.c4);
            }
            else if(val > 20 && val < 25){
                ll_main.setBackgroundResource(R.drawable.c5);
            }
            else if(val > 25 && val < 30){
                ll_main.setBackgroundResource(R.drawable.c6);
            }
            else if(val > 30 && val < 35){
                ll_main.setBackgroundResource(R.drawable.c7);
            }
            else if(val > 35 && val < 40){
                ll_main.setBackgroundResource(R.drawable.c8);
            }
            else if(val > 40 && val < 45){
                ll_main.setBackgroundResource(R.drawable.c9);
            }
            else if(val > 45 && val < 50){
                ll_main.setBackgroundResource(R.drawable.c10);
            }
            else if(val > 50 && val < 55){
                ll_main.setBackgroundResource(R.drawable.c11);
            }
            else if(val > 55 && val < 60){
                ll_main.setBackgroundResource(R.drawable.c12);
            }

            else if(val > 60 && val < 65){
                ll_main.setBackgroundResource(R.drawable.c13);
            }
            else if(val > 65 && val < 75){
                ll_main.setBackgroundResource(R.drawable.c14);
            }
            else if(val > 75 && val < 80){
                ll_main.setBackgroundResource(R.drawable.c15);
            }
            else if(val > 80 && val < 85){
                ll_main.setBackgroundResource(R.drawable.c16);
            }
            else if(val > 85 && val < 90){
                ll_main.setBackgroundResource(R.drawable.c17);
            }
            else if(val > 90 && val < 95){
                ll_main.setBackgroundResource(R.drawable.c18);
            }
        }else if(LockScreenValues.selected_id == 3){
            if(val > 5 && val < 10){
                ll_main.setBackgroundResource(R.drawable.d2);
            }
            else if(val > 10 && val < 15){
                ll_main.setBackgroundResource(R.drawable.d3);
            }
            else if(val > 15 && val < 20){
                ll_main.setBackgroundResource(R.drawable.d4);
            }
            else if(val > 20 && val < 25){
                ll_main.setBackgroundResource(R.drawable.d5);
            }
            else if(val > 25 && val < 30){
                ll_main.setBackgroundResource(R.drawable.d6);
            }
            else if(val > 30 && val < 35){
                ll_main.setBackgroundResource(R.drawable.d7);
            }
            else if(val > 35 && val < 40){
                ll_main.setBackgroundResource(R.drawable.d8);
            }
            else if(val > 40 && val < 45){
                ll_main.setBackgroundResource(R.drawable.d9);
            }
            else if(val > 45 && val < 50){
                ll_main.setBackgroundResource(R.drawable.d10);
            }
            else if(val > 50 && val < 55){
                ll_main.setBackgroundResource(R.drawable.d11);
            }
            else if(val > 55 && val < 60){
                ll_main.setBackgroundResource(R.drawable.d12);
            }

            else if(val > 60 && val < 65){
                ll_main.setBackgroundResource(R.drawable.d13);
            }
            else if(val > 65 && val < 75){
                ll_main.setBackgroundResource(R.drawable.d14);
            }
            else if(val > 75 && val < 80){
                ll_main.setBackgroundResource(R.drawable.d15);
            }
            else if(val > 80 && val < 85){
                ll_main.setBackgroundResource(R.drawable.d16);
            }
            else if(val > 85 && val < 90){
                ll_main.setBackgroundResource(R.drawable.d17);
            }
            else if(val > 90 && val < 95){
                ll_main.setBackgroundResource(R.drawable.d18);
            }
        }else if(LockScreenValues.selected_id == 4){
            if(val > 5 && val < 10){
                ll_main.setBackgroundResource(R.drawable.e2);
            }
            else if(val > 10 && val < 15){
                ll_main.setBackgroundResource(R.drawable.e3);
            }
            else if(val > 15 && val < 20){
                ll_main.setBackgroundResource(R.drawable.e4);
            }
            else if(val > 20 && val < 25){
                ll_main.setBackgroundResource(R.drawable.e5);
            }
            else if(val > 25 && val < 30){
                ll_main.setBackgroundResource(R.drawable.e6);
            }
            else if(val > 30 && val < 35){
                ll_main.setBackgroundResource(R.drawable.e7);
            }
            else if(val > 35 && val < 40){
                ll_main.setBackgroundResource(R.drawable.e8);
            }
            else if(val > 40 && val < 45){
                ll_main.setBackgroundResource(R.drawable.e9);
            }
            else if(val > 45 && val < 50){
                ll_main.setBackgroundResource(R.drawable.e10);
            }
            else if(val > 50 && val < 55){
                ll_main.setBackgroundResource(R.drawable.e11);
            }
            else if(val > 55 && val < 60){
                ll_main.setBackgroundResource(R.drawable.e12);
            }

            else if(val > 60 && val < 65){
                ll_main.setBackgroundResource(R.drawable.e13);
            }
            else if(val > 65 && val < 75){
                ll_main.setBackgroundResource(R.drawable.e14);
            }
            else if(val > 75 && val < 80){
                ll_main.setBackgroundResource(R.drawable.e15);
            }
            else if(val > 80 && val < 85){
                ll_main.setBackgroundResource(R.drawable.e16);
            }
            else if(val > 85 && val < 90){
                ll_main.setBackgroundResource(R.drawable.e17);
            }
            else if(val > 90 && val < 95){
                ll_main.setBackgroundResource(R.drawable.e18);
            }
        }

    }

    public float getBatteryLevel() {
        // A null receiver makes registerReceiver return the last sticky battery broadcast without
        // registering anything, so there is nothing to unregister.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if(level == -1 || scale == -1) {
            // Either extra missing gives a fixed 50 percent instead of dividing by the -1 default.
            return 50.0f;
        }
        // The level is scaled to percent, e.g. level 45 of scale 50 gives 90.0.
        return ((float)level / scale) * 100.0f;
    }

    /**
     * Only the off-hook state has an effect; ringing and idle leave the lock screen up.
     */
    class StateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                // Off-hook means a call is dialing, active or on hold; the home key is released
                // and the lock screen closes so it does not cover the call.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mHomeKeyLocker.unlock();
                    lockScreenReceiver.wasScreenOn = true;
                    finish();

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
            }
        }
    }

    public static boolean isTablet(Context context)
    {
        // Masks out the size bits of screenLayout and compares them with SIZE_LARGE, so large and
        // extra-large screens return true and small or normal ones false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Stops the clock thread and the call-state events, which would otherwise outlive the screen.
    @Override
    protected void onDestroy() {
        // Both null checks cover the kill-extra path, where onCreate returns before the thread and
        // the listener exist.
        super.onDestroy();
        if (myThread != null) {
            myThread.interrupt();
        }
        if (phoneStateListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
