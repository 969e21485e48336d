/*
 * Stand-in for the AppsFlyer SDK: keeps the uninstall token and writes each in-app event to the log
 * (tag AppsFlyer) instead of sending it to AppsFlyer.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
        Log.i("AppsFlyer", context.getPackageName() + " uninstall token " + uninstallToken);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        Log.i("AppsFlyer", context.getPackageName() + " " + eventName + " " + new JSONObject(eventValues));
        if (listener != null) listener.onSuccess();
    }
}
