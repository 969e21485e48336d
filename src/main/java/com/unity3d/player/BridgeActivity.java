/*
 * Static bridge between the Unity game and the Android host. Calls from the game arrive as static
 * methods. Most of them look up the UnityPlayerActivity singleton and hand the work to it. The
 * rest parse a JSON parameter string with the shared Gson instance and send analytics to
 * ThinkingData, Firebase, AppsFlyer or Facebook. Results travel back through the static callback
 * methods near the end, which forward to the single listener stored by setCallbackListener, so
 * that listener must be registered before any result arrives. Fixed connection and channel
 * settings are read through plain getters at the bottom.
 */
package com.unity3d.player;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDPresetProperties;
import cn.thinkingdata.analytics.model.TDFirstEventModel;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.common.reflect.TypeToken;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.garrimex.config.LoginConfig;
import net.garrimex.config.UserConfig;
import net.garrimex.init.GarriMexSupport;

import org.json.JSONObject;

/**
 * Every member is static, so the class is never instantiated and its state is shared by all
 * callers in the process.
 */
public class BridgeActivity  {
    /**
     * Single receiver for every result sent back to the game. It stays null until
     * setCallbackListener runs, and each forwarding method checks it before use.
     */
    private  static  BridgeActivityInterface unityCallback;
    /**
     * Fixed login, channel and hot-update settings, read only by the matching getters at the end
     * of the class, so every caller sees the same values.
     */
    private static final String loginServer = "login.game.example";
    private static final String port = "8866";
    private static final String platformChannel = "google";
    private static final String loginType = "firebase";
    private static final String updateUrl = "https://update.game.example/Release_118/";
    /**
     * One Gson instance is reused by every JSON-parsing method instead of being created per call.
     */
    private static Gson gson = new Gson();

    /**
     * Replaces any earlier listener. Passing null turns every later callback into a log line only.
     */
    public static void setCallbackListener(BridgeActivityInterface callback) {
        unityCallback = callback;
    }

    /**
     * Runs the system ping command on a new thread so the caller returns at once. PingCallback
     * then fires on that background thread, not on the caller's thread. count sets how many echo
     * requests are sent (-c) and timeoutSeconds sets an overall deadline (-w), so pingAsync(host,
     * 4, 5) stops after four replies or five seconds, whichever comes first.
     */
    public static void pingAsync(final String url, final int count, final int timeoutSeconds) {
        new Thread() {
            @Override
            public void run() {
                // Only standard output is collected; the process's error output is never read.
                StringBuilder output = new StringBuilder();
                Process p = null;
                try {
                    // Passed as separate arguments so the host cannot add extra options
                    String[] pingCmd = {"ping", "-c", String.valueOf(count), "-w", String.valueOf(timeoutSeconds), url};
                    p = Runtime.getRuntime().exec(pingCmd);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String line;
                    // Reads until ping closes its output when it finishes or reaches the -w
                    // deadline, so the deadline also bounds how long this thread lives.
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append("\n");
                    }
                } catch (Throwable ignored) {
                } finally {
                    // Failures, including an exec error, are swallowed silently. The callback
                    // below still fires with whatever text was read, possibly an empty string.
                    // destroy keeps the child process from outliving the thread.
                    if (p != null) {
                        p.destroy();
                    }
                }
                String resultString = output.toString();
                if (unityCallback != null) {
                    unityCallback.PingCallback(url, resultString);
                } else {
                    Log.e("BridgeActivity", "Unity callback not set");
                }
            }
        }.start();
    }

    /**
     * Delegates to the activity. When no activity exists the request is only logged and nothing is
     * reported back to the game.
     */
    public static void signOut() {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "signOut");

        if (instance != null) {
            instance.signOut();
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }

    /**
     * Passes data unchanged to the activity's showAi. No result is returned here.
     */
    public static void supportShow(String data) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "initAd");
        if (instance != null) {
            instance.showAi(data);


        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }

    /**
     * Sets the ThinkingData account id for events sent afterwards, then calls
     * enableThirdPartySharing, in that order.
     */
    public static void taLogin(String accountId) {
        Log.e("BridgeActivity", "taLogin");

        TDAnalytics.login(accountId);
        TDAnalytics.enableThirdPartySharing(1);
    }
    /**
     * Builds the support SDK's user config, wraps it in a login config with userId, and logs in.
     * The custom data is assembled by string concatenation, so totalRecharge 500 with a uid of abc
     * gives {'total_recharge': 500, 'Firebase_ID':abc}.
     */
    public static void GarrimexLogin(String userId, String gameName, String serverId, int totalRecharge) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "GarrimexLogin");
        UserConfig userConfig = new UserConfig.Builder()
                .setUserName(gameName)
                .setServerId(serverId)
                .setCustomData("{'total_recharge': " + totalRecharge + ", 'Firebase_ID':" + instance.getUid() + "}" )
                .build();

        LoginConfig loginConfig = new LoginConfig.Builder()
                .setUserId(userId)
                .setUserConfig(userConfig)
                .build();
        Log.e("BridgeActivity", "AihelpLogin2");
        GarriMexSupport.login(loginConfig);

    }
    /**
     * Delegates to the activity's requestInAppReview. Nothing is returned, and a missing activity
     * is only logged.
     */
    public static void OpenReview() {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "initAd");
        if (instance != null) {
            instance.requestInAppReview();


        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }
    /**
     * Passes the language string unchanged to the activity's setAiLanguage.
     */
    public static void supportSetLanguage(String language){
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "initAd");
        if (instance != null) {
            instance.setAiLanguage(language);
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }
    /**
     * Maps a property key to a string, taking most values from ThinkingData's preset properties.
     * Those are fetched once per call, even for keys such as fcmToken that never use them. Numeric
     * and boolean fields go through String.valueOf, so a screen width of 1080 returns "1080". Any
     * unknown key returns the empty string.
     */
    public static String getDeviceProperty(String property) {
        TDPresetProperties presetProperties = TDAnalytics.getPresetProperties();
        String result = "";
        switch (property) {
            case "distinctId":
                result = TDAnalytics.getDistinctId();
                break;

            case "zone_offset":
                result = String.valueOf(presetProperties.zoneOffset);
                break;

            case "install_time":
                result = presetProperties.installTime;
                break;

            case "system_language":
                result = presetProperties.systemLanguage;
                break;

            case "network_type":
                result = presetProperties.networkType;
                break;

            case "device_id":
                result = presetProperties.deviceId;
                break;

            case "os":
                result = presetProperties.os;
                break;

            case "os_version":
                result = presetProperties.osVersion;
                break;

            case "manufacture":
                result = presetProperties.manufacture;
                break;

            case "device_model":
                result = presetProperties.deviceModel;
                break;


            case "screen_height":
                result = String.valueOf(presetProperties.screenHeight);
                break;

            case "screen_width":
                result = String.valueOf(presetProperties.screenWidth);
                break;

            case "app_version":
                result = presetProperties.appVersion;
                break;

            case "bundle_id":
                result = presetProperties.bundleId;
                break;

            // Read from the activity rather than from the analytics SDK.
            case "fcmToken":
                result = UnityPlayerActivity.getInstance().getFcmtoken();
                break;

            case "isSimulator":
                result = String.valueOf(presetProperties.isSimulator);
                break;

            case "carrier":
                result = presetProperties.carrier;
                break;

            case "ram":
                result = presetProperties.ram;
                break;

            case "disk":
                result = presetProperties.disk;
                break;

            case "fps":
                result = String.valueOf(presetProperties.fps);
                break;

            // getAdvertisingIdInfo blocks on a service call and throws if called on the main
            // thread. Any failure, including that one, yields an empty string instead of an
            // exception.
            case "gaidId":
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayerActivity.getInstance());
                    result = adInfo.getId();
                } catch (Exception e) {
                    result = "";
                }
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Forwards the array to the activity unchanged; its contents are only logged here.
     */
    public static void initAd(String[] data) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "initAd");
        if (instance != null) {
            Log.d("BridgeActivity", "Data: " + Arrays.toString(data));
            instance.initAd(data);


        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }
    /**
     * Returns false both when no ad of that type is ready and when the activity is missing, so
     * callers cannot tell the two cases apart.
     */
    public static boolean getAdIsReady(String type) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "initAd");
        if (instance != null) {
            Log.d("BridgeActivity", "Data: " + type);
            return instance.getAdIsReady(type);


        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
            return  false;

        }

    }

    /**
     * Unlike most delegating methods, a missing activity is reported back to the game as code 1
     * through playRewardAdCallback, so a caller waiting for the ad result still gets an answer.
     */
    public static void showRewardAd(String placementName) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "initAd");
        if (instance != null) {
            Log.d("BridgeActivity", "Data: " + placementName);
            instance.showRewardAd(placementName);


        } else {
            BridgeActivity.playRewardAdCallback(1,"UnityPlayerActivity instance is not available");
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }

    /**
     * Like showRewardAd, reports a missing activity as code 1, here through ShareCallback, so the
     * game's share flow always gets a reply.
     */
    public static void share(int platform,byte[] datas, String content) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "share");
        if (instance != null) {
            instance.share(platform,datas,content);


        } else {
            BridgeActivity.ShareCallback(1,"UnityPlayerActivity instance is not available");
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }

    /**
     * The activity method takes eventID first and data second, the reverse of this method's
     * parameters; keep that order when editing.
     */
    public static void shareContent( byte[] data, String eventID) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "shareContent");
        if (instance != null) {
            instance.shareContentIntent(eventID,data );


        } else {
            BridgeActivity.ShareCallback(1,"UnityPlayerActivity instance is not available");
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }

    /**
     * Sets ThinkingData user properties. Unlike the track methods, paramsJson is parsed without a
     * null or empty guard, so callers must pass a JSON object.
     */
    public static void userSetTA(String paramsJson) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "userSetTA");
        if (instance != null) {
            Log.d("BridgeActivity", "Data: " + paramsJson);
            // TypeToken here comes from Guava's reflection package; its getType still yields the
            // Map<String, Object> type that Gson needs.
            Type type = new TypeToken<Map<String, Object>>(){}.getType();
            // paramsJson must be a JSON object string. For example, {"vip": 2} becomes {vip:
            // 2.0}, because numbers parse as Double.
            Map<String, Object> params = gson.fromJson(paramsJson, type);
            TDAnalytics.userSet(new JSONObject(params));
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }
    /**
     * Super properties are attached by ThinkingData to every later event, so this call changes
     * what all following trackTA events carry. Parsing matches userSetTA, with no guard on empty
     * input.
     */
    public static void setSuperProperties(String paramsJson) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "setSuperProperties");
        if (instance != null) {
            Log.d("BridgeActivity", "Data: " + paramsJson);
            Type type = new TypeToken<Map<String, Object>>(){}.getType();
            Map<String, Object> params = gson.fromJson(paramsJson, type);
            TDAnalytics.setSuperProperties(new JSONObject(params));
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }

    /**
     * Sends a ThinkingData first-time event built with the fixed name device_activation.
     * firstCheckId is set only when it is non-empty; otherwise the model keeps its default check.
     */
    public static void trackTAFirst(String eventName, String params, String firstCheckId) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "trackTAFirst");
        if (instance != null) {
            Log.d("BridgeActivity", "Event: " + eventName + ", Data: " + params);
            Map<String, Object> paramMap = new HashMap<>();

            // A null or empty string leaves an empty map, so the event is sent with no properties
            // instead of failing to parse.
            if (params != null && !params.isEmpty()) {
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                paramMap = gson.fromJson(params, type);
            }

            TDFirstEventModel firstEvent = new TDFirstEventModel("device_activation", new JSONObject(paramMap));
            if (firstCheckId != null && !firstCheckId.isEmpty()) {
                firstEvent.setFirstCheckId(firstCheckId);
            }
            TDAnalytics.track(firstEvent);
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }

    /**
     * Tracks an ordinary event. Parameters follow the same Gson rules, so numbers arrive as Double
     * and nested objects as maps before conversion to JSONObject.
     */
    public static void trackTA(String eventName, String paramsJson) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "trackTA");
        if (instance != null) {
            Log.d("BridgeActivity", "Event: " + eventName + ", Data: " + paramsJson);
            Map<String, Object> params = new HashMap<>();
            if (paramsJson != null && !paramsJson.isEmpty()) {
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                params = gson.fromJson(paramsJson, type);
            }
            TDAnalytics.track(eventName, new JSONObject(params));
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }
    /**
     * Sends the parsed properties to ThinkingData's userUniqAppend, which appends values to
     * list-type user properties.
     */
    public static void userUniqAppend(String eventName, String paramsJson) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "userUniqAppend");
        if (instance != null) {
            Map<String, Object> params = new HashMap<>();
            if (paramsJson != null && !paramsJson.isEmpty()) {
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                params = gson.fromJson(paramsJson, type);
            }
            JSONObject properties = new JSONObject(params);
            // Errors thrown by the SDK call are caught and logged, so they never propagate back to
            // the game.
            try {
                TDAnalytics.userUniqAppend(properties);
            } catch (Exception e) {
                Log.e("BridgeActivity", "Error in userUniqAppend", e);
            }
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }

    /**
     * Converts the parsed map into a Bundle for Firebase, keeping only String, Integer, Double and
     * Boolean values. Nested objects, arrays and nulls are dropped without notice. Because Gson
     * yields Double for numbers, {"level": 3, "mode": "hard", "win": true} becomes level=3.0 as a
     * double, mode="hard" and win=true, plus userid.
     */
    public static void logEventFireBase(String eventName, String paramsJson)
    {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "logEventFireBase");
        if (instance != null)
        {
            Map<String, Object> params = new HashMap<>();
            if (paramsJson != null && !paramsJson.isEmpty()) {
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                params = gson.fromJson(paramsJson, type);
            }
            Bundle bundle = new Bundle();
            // userid is put before the loop, so a userid key in paramsJson overwrites it.
            bundle.putString("userid",instance.getUid());
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof String) {
                    bundle.putString(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    bundle.putInt(entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue() instanceof Double) {
                    bundle.putDouble(entry.getKey(), (Double) entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                    bundle.putBoolean(entry.getKey(), (Boolean) entry.getValue());
                }

            }
            // Logs through the FirebaseAnalytics instance obtained from the activity's base
            // context.
            FirebaseAnalytics.getInstance(instance.getBaseContext()).logEvent(eventName, bundle);

        }else {

            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }

    }
    /**
     * Copies values into a plain map for AppsFlyer, turning Booleans into the strings "true" or
     * "false" and dropping other types. For example, {"win": true, "gold": 10} gives win="true"
     * and gold=10.0.
     */
    public static void sendEventAf(String eventName, String paramsJson) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "sendEventAf");
        if (instance != null) {
            Log.d("BridgeActivity", "Event: " + eventName + ", Data: " + paramsJson);
            Map<String, Object> params = new HashMap<>();
            if (paramsJson != null && !paramsJson.isEmpty()) {
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                params = gson.fromJson(paramsJson, type);
            }
            Map<String, Object> bundle = new HashMap<>();

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof String) {
                    bundle.put(entry.getKey(), entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    bundle.put(entry.getKey(), entry.getValue());
                } else if (entry.getValue() instanceof Double) {
                    bundle.put(entry.getKey(), entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                    bundle.put(entry.getKey(), entry.getValue().toString());
                }
            }
            // The listener only writes to the log. Success or failure of the AppsFlyer request is
            // not passed back to the game.
            AppsFlyerLib.getInstance().logEvent(instance.getApplicationContext(), eventName, bundle, new AppsFlyerRequestListener() {

                @Override
                public void onSuccess() {
                    // Event logging was successful
                    Log.d("BridgeActivity", "Event logged successfully: " + eventName);
                }

                @Override
                public void onError(int errorCode, String errorDesc) {
                    // Event logging failed, handle the error
                    Log.e("BridgeActivity", "Event logging failed: " + eventName + ", Error code: " + errorCode + ", Error message: " + errorDesc);
                }
            });
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }

    /**
     * Builds a Bundle the same way as logEventFireBase, but without userid and with Booleans
     * stored as strings.
     */
    public static void logAppEventFB(String eventName, String paramsJson) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "logAppEventFB");
        if (instance != null) {
            Log.d("BridgeActivity", "Event: " + eventName + ", Data: " + paramsJson);
            Map<String, Object> params = new HashMap<>();
            if (paramsJson != null && !paramsJson.isEmpty()) {
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                params = gson.fromJson(paramsJson, type);
            }
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof String) {
                    bundle.putString(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    bundle.putInt(entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue() instanceof Double) {
                    bundle.putDouble(entry.getKey(), (Double) entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                    bundle.putString(entry.getKey(), entry.getValue().toString());
                }
            }

            AppEventsLogger logger = AppEventsLogger.newLogger(instance.getApplicationContext());
            logger.logEvent(eventName, bundle);
            // Written as soon as logEvent returns, so it does not confirm that the event reached
            // the server.
            Log.d("BridgeActivity", "Event logged successfully: " + eventName);
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }

    /**
     * On Android 13 (API 33) and later only the POST_NOTIFICATIONS runtime permission is checked.
     * Earlier versions ask NotificationManagerCompat whether notifications are enabled for the
     * app.
     */
    public static boolean areNotificationsEnabled() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            return UnityPlayerActivity.getInstance().getBaseContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else {
            return NotificationManagerCompat.from(UnityPlayerActivity.getInstance().getBaseContext()).areNotificationsEnabled();
        }
    }

    /**
     * From Android 8 (API 26) this opens the app's own notification settings page. Older versions
     * fall back to the app details page, addressed by a package URI built from the package name.
     */
    public static void openNotificationSettings() {
        Intent intent = new Intent();
        Context context = UnityPlayerActivity.getInstance(); // Context cần thiết
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Started from the activity context, so no new-task flag is added to the intent.
        context.startActivity(intent);
    }
    /**
     * Passes the timestamp straight to ThinkingData's calibrateTime; nothing here converts or
     * checks it.
     */
    public static void calibrateTime(long timestamp) {
        TDAnalytics.calibrateTime(timestamp);
    }

    /**
     * Hands platform and serverClientID to the activity's sdkLogin unchanged; the result is not
     * returned by this method.
     */
    public static void loginSdk( int platform,String serverClientID) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "loginSdk  type:" + platform);
        if (instance != null) {

            instance.sdkLogin(platform,serverClientID);


        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }
    /**
     * Delegates account linking for the given platform to the activity. A missing activity is only
     * logged.
     */
    public static void link( int platform) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "link");
        if (instance != null) {

            instance.linkSdk(platform);


        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }
    /**
     * Delegates unlinking to the activity; as with link, no result comes back from this method.
     */
    public static void unlink( int platform) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "unlink");
        if (instance != null) {
            instance.unlinkSdk(platform);
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }

    /**
     * Returns false when the activity is missing, the same value as "not linked".
     */
    public static boolean isLink( int platform) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "isLink");
        if (instance != null) {
            return instance.isLinkSdk(platform );
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
            return false;
        }
    }
    /**
     * Returns false when the activity is missing, indistinguishable from no linked platform.
     */
    public static boolean IsLinkAnyPlatform() {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "IsLinkAnyPlatform");
        if (instance != null) {
            return instance.isLinkAnySdk( );
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
            return false;
        }
    }
    /**
     * Returns 0 when the activity is missing, the same as having no links.
     */
    public static int  getLinkCountNum( ) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "IsLinkAnyPlatform");
        if (instance != null) {
            return instance.getLinkNum();
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
            return 0;
        }
    }
    /**
     * Only starts the purchase query in the activity; this method returns nothing.
     */
    public static void queryPurchases() {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "queryPurchases");
        if (instance != null) {
            instance.queryPurchases();
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");

        }
    }
    /**
     * Asks the activity to refresh its token; this method returns nothing.
     */
    public static void refreshTokenFireBase() {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "RefreshToken");
        if (instance != null) {
            instance.refreshToken();


        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }

    /**
     * Starts a purchase by querying details for productId and type, then returns before any result
     * exists.
     */
    public static void payWithProductId(String productId,String type) {
        UnityPlayerActivity instance = UnityPlayerActivity.getInstance();
        Log.e("BridgeActivity", "payWithProductId"+productId);

        if (instance != null) {
            instance.queryProductDetails(productId,type);
        } else {
            Log.e("BridgeActivity", "UnityPlayerActivity instance is not available");
        }
    }
    /**
     * Constant value, independent of the platformChannel field.
     */
    public static String getPayChannelName()
    {
        return "GooglePay";
    }
    /**
     * Callbacks from here down carry results to the game. Each forwards its arguments unchanged to
     * the registered listener, or only logs when none is set.
     */
    public static void showAdCallback() {
        if (unityCallback != null) {
            unityCallback.showAdCallback();
        }else {
            Log.e("BridgeActivity", "Unity callback not set");
        }
    }

    public static void ShareCallback(int code ,String message) {
        if (unityCallback != null) {
            unityCallback.ShareCallback(code,message);
        }else {
            Log.e("BridgeActivity", "Unity callback not set");
        }
    }
    public static void playRewardAdCallback(int code ,String message) {
        if (unityCallback != null) {
            unityCallback.PlayRewardAdCallback(code,message);
        }else {
            Log.e("BridgeActivity", "Unity callback not set");
        }
    }

    /**
     * Passes all four login values through in the same order the listener method takes them.
     */
    public static void loginCallback(int code, String userId, String idToken,String message) {
        if (unityCallback != null) {
            unityCallback.LoginCallBack(code, userId, idToken,message);
        }else {
            Log.e("BridgeActivity", "Unity callback not set");
        }
    }

    /**
     * Fills the listener's fourth argument with an empty message, since this method receives none.
     */
    public static void RefreshTokenCallback(int code, String userId, String idToken) {
        if (unityCallback != null) {
            unityCallback.RefreshTokenCallback(code, userId, idToken,"");
        }else {
            Log.e("BridgeActivity", "Unity callback not set");
        }
    }

    public static void OnPayCallback(int code,String productId,  String result ,String orderId) {
        if (unityCallback != null) {
            unityCallback.OnPayCallback(code,productId,  result ,orderId);
        }else {
            Log.e("BridgeActivity", "Unity callback not set");
        }
    }

    public static void OnLinkCallBack(int code, String message) {
        if (unityCallback != null) {
            unityCallback.OnLinkCallBack(code, message);
        }else {
            Log.e("BridgeActivity", "Unity callback not set");
        }
    }
    public static void OnUnlinkCallBack(int code, String message) {
        if (unityCallback != null) {
            unityCallback.OnUnlinkCallBack(code, message);
        }else {
            Log.e("BridgeActivity", "Unity callback not set");
        }
    }
    /**
     * Argument order is currency then value, unlike PayPaidCallBack below.
     */
    public static void AdPaidCallBack( String currency,double value) {
        if (unityCallback != null) {
            unityCallback.AdPaidCallBack( currency, value);
        }else {
            Log.e("BridgeActivity", "Unity callback not set");
        }
    }

    /**
     * Argument order is productId, value, currency; keep it matched to the listener method.
     */
    public static void PayPaidCallBack(String productId, double value,String currency){
        if (unityCallback != null) {
            unityCallback.PayPaidCallBack(productId,  value,currency);
        }else {
            Log.e("BridgeActivity", "Unity callback not set");
        }
    }

    public static void onReviewCallBack(int code, String message) {
        if (unityCallback != null) {
            unityCallback.onReviewCallBack(code, message);
        }else {
            Log.e("BridgeActivity", "Unity callback not set");
        }
    }

    /**
     * Getters below return the fixed fields declared at the top of the class.
     */
    public static  String getPlatformChannel()
    {
        return  platformChannel;
    }

    public static  String getLoginServer()
    {
        return  loginServer;
    }

    public static  String getPort()
    {
        return  port;
    }

    public static  String getLoginType()
    {
        return  loginType;
    }
    /**
     * Returns the hot-update base address held in updateUrl.
     */
    public static String getHotUpdateUrl() {return  updateUrl;    }




}
