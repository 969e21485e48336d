package net.garrimex.utils;

import android.os.SystemClock;

public class FastClickValidator {
    /** When the last accepted click came; -1 before the first. */
    private static long lastClickTime = -1;

    /**
     * False for a click that comes less than the given seconds after the last accepted one.
     */
    public static boolean validate(float seconds) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now > lastClickTime && now - lastClickTime < seconds * 1000) return false;
        lastClickTime = now;
        return true;
    }
}
