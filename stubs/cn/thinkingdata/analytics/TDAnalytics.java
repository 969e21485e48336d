/*
 * Stand-in for ThinkingData's analytics SDK (TDAnalytics): keeps the distinct id, account id, super
 * properties, calibrated time and user properties, and writes each event to the log (tag ThinkingData)
 * instead of sending it to ThinkingData's servers.
 */
package cn.thinkingdata.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.thinkingdata.analytics.model.TDFirstEventModel;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDAnalytics {
    private static final String TAG = "ThinkingData";
    private static Context context;
    private static String distinctId = "";
    private static String accountId = "";
    private static long timeOffset;
    private static final JSONObject superProperties = new JSONObject();
    private static final JSONObject userProperties = new JSONObject();

    /**
     * Takes only the context; the real init also needs the project's app id and server URL.
     */
    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("thinkingdata", Context.MODE_PRIVATE);
        distinctId = prefs.getString("distinct_id", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", distinctId).apply();
        }
    }

    public static synchronized void login(String id) {
        accountId = id;
        Log.i(TAG, "login " + id);
    }

    /**
     * Only logs the value; the real SDK starts passing its ids to the chosen third-party
     * platforms.
     */
    public static void enableThirdPartySharing(int types) {
        Log.i(TAG, "third party sharing " + types);
    }

    public static synchronized String getDistinctId() {
        return distinctId;
    }

    public static TDPresetProperties getPresetProperties() {
        return new TDPresetProperties(context);
    }

    public static synchronized void calibrateTime(long timestamp) {
        timeOffset = timestamp - System.currentTimeMillis();
        Log.i(TAG, "time calibrated, offset " + timeOffset + " ms");
    }

    public static synchronized void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
        Log.i(TAG, "super properties " + superProperties);
    }

    public static synchronized void userSet(JSONObject properties) {
        merge(userProperties, properties);
        Log.i(TAG, "user_set " + userProperties);
    }

    public static synchronized void userUniqAppend(JSONObject properties) throws JSONException {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray list = userProperties.optJSONArray(key);
            if (list == null) list = new JSONArray();
            Object value = properties.get(key);
            JSONArray values = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            for (int i = 0; i < values.length(); i++) {
                if (!contains(list, values.get(i))) list.put(values.get(i));
            }
            userProperties.put(key, list);
        }
        Log.i(TAG, "user_uniq_append " + userProperties);
    }

    public static synchronized void track(String eventName, JSONObject properties) {
        Log.i(TAG, event("track", eventName, properties).toString());
    }

    public static synchronized void track(TDFirstEventModel model) {
        JSONObject event = event("track_first", model.getEventName(), model.getProperties());
        String checkId = model.getFirstCheckId();
        put(event, "#first_check_id", checkId != null ? checkId : distinctId);
        Log.i(TAG, event.toString());
    }

    private static JSONObject event(String type, String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        merge(all, superProperties);
        if (properties != null) merge(all, properties);
        JSONObject event = new JSONObject();
        put(event, "#type", type);
        put(event, "#event_name", eventName);
        put(event, "#time", System.currentTimeMillis() + timeOffset);
        put(event, "#distinct_id", distinctId);
        if (!accountId.isEmpty()) put(event, "#account_id", accountId);
        put(event, "properties", all);
        return event;
    }

    private static void merge(JSONObject into, JSONObject from) {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(into, key, from.opt(key));
        }
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "bad value for " + key, e);
        }
    }

    private static boolean contains(JSONArray list, Object value) {
        for (int i = 0; i < list.length(); i++) {
            if (list.opt(i).equals(value)) return true;
        }
        return false;
    }
}
