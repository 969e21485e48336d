/*
 * Stand-in for the Facebook SDK's AppEventsLogger: writes each app event to the log (tag AppEvents).
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    /**
     * Only writes to Logcat; the real SDK uploads events to Facebook.
     */
    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEvents", packageName + " " + eventName + " " + parameters);
    }
}
