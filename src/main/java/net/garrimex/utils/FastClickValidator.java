/*
 * Static, app-wide click throttle. validate returns false when it is called again within the given
 * seconds. Otherwise it records the time and returns true.
 */
package net.garrimex.utils;

import android.os.SystemClock;

public class FastClickValidator {
    private static long lastClickTime = -1;

    public static boolean validate(float seconds) {
        long now = SystemClock.elapsedRealtime();
        // For example, with 1 second, clicks at 1000 ms and 1500 ms: the second click fails and
        // the stored time stays 1000. A clock reading that has not advanced also passes.
        if (lastClickTime >= 0 && now > lastClickTime && now - lastClickTime < seconds * 1000) return false;
        lastClickTime = now;
        return true;
    }
}
