package com.zenrimex.footballlock;

/**
 * A static field, so it resets to 0 whenever the process restarts.
 */
public class LockScreenValues {
    // Background series chosen in the preferences: 0..4 give a..e.
    public static int selected_id = 0;
}
