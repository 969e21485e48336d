/*
 * Stand-in for the AppsFlyer SDK: writes the uninstall token and each in-app event to the log (tag AppsFlyer).
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.i("AppsFlyer", context.getPackageName() + " uninstall token " + token);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        Log.i("AppsFlyer", context.getPackageName() + " " + eventName + " " + new JSONObject(eventValues));
        // Reports success at once, never onError; the real SDK waits for its server's reply.
        if (listener != null) listener.onSuccess();
    }
}
