/*
 * Covers BridgeActivity's static entry points apart from ads and sign-in: callback delivery, ping,
 * analytics through ThinkingData, Firebase, AppsFlyer and Facebook app events, device properties,
 * notification settings, GarriMex login, Firebase messaging, and behaviour when no activity
 * exists. The analytics layers are checked through the messages they write to ShadowLog under each
 * tag. lastLog reads the newest message and lastEvent parses the ThinkingData one as JSON.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.garrimex.init.GarriMexSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class BridgeCoreTest extends BridgeTestBase {

    /**
     * Gives an empty string when nothing was logged under the tag, so a check on an empty log
     * fails on its value instead of throwing.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private static JSONObject lastEvent() throws Exception {
        return new JSONObject(lastLog("ThinkingData"));
    }

    @Test
    public void callbacksReachTheListenerOrAreDroppedWithoutOne() {
        BridgeActivity.onReviewCallBack(0, "ok");
        assertEquals("[onReviewCallBack[0, ok]]", callbacks.toString());
        // With the listener cleared, later callbacks are dropped and only logged.
        BridgeActivity.setCallbackListener(null);
        BridgeActivity.onReviewCallBack(1, "lost");
        assertEquals(1, callbacks.size());
        assertEquals("Unity callback not set", lastLog("BridgeActivity"));
    }

    @Test
    public void pingAsyncReportsPingsOutput() throws Exception {
        BridgeActivity.pingAsync("localhost", 1, 5);
        // The ping runs off the main thread, so the test polls up to 100 times at 100 ms, about 10
        // seconds, instead of idling the looper.
        for (int i = 0; i < 100 && callbacks.isEmpty(); i++) Thread.sleep(100);
        assertTrue(callbacks.toString(), callbacks.get(0).startsWith("PingCallback[localhost, PING localhost"));
        assertTrue(callbacks.get(0).contains("1 received"));
    }

    @Test
    public void thinkingDataKeepsAccountSuperPropertiesAndCalibratedTime() throws Exception {
        BridgeActivity.taLogin("acc-7");
        BridgeActivity.setSuperProperties("{\"channel\":\"google\"}");
        // Moves the SDK clock one hour ahead. The event's #time is then checked against that
        // offset with a tolerance of 5 seconds.
        BridgeActivity.calibrateTime(System.currentTimeMillis() + 3600_000L);
        BridgeActivity.trackTA("level_up", "{\"level\":3}");
        JSONObject event = lastEvent();
        assertEquals("level_up", event.getString("#event_name"));
        assertEquals("acc-7", event.getString("#account_id"));
        assertEquals(3, event.getJSONObject("properties").getInt("level"));
        assertEquals("google", event.getJSONObject("properties").getString("channel"));
        assertEquals(System.currentTimeMillis() + 3600_000L, event.getLong("#time"), 5_000);
        // Puts the calibrated clock back, since it is shared and would otherwise stamp later
        // tests' events an hour ahead.
        BridgeActivity.calibrateTime(System.currentTimeMillis());
    }

    @Test
    public void trackTAFirstAlwaysTracksDeviceActivation() throws Exception {
        // Whatever name is passed, the logged event is device_activation. An empty check id falls
        // back to the distinct id, and a given check id is used as it is.
        BridgeActivity.trackTAFirst("first_open", "{\"a\":1}", "");
        JSONObject event = lastEvent();
        assertEquals("device_activation", event.getString("#event_name"));
        assertEquals(BridgeActivity.getDeviceProperty("distinctId"), event.getString("#first_check_id"));
        BridgeActivity.trackTAFirst("first_open", null, "check-1");
        assertEquals("check-1", lastEvent().getString("#first_check_id"));
    }

    @Test
    public void userPropertiesAreSetAndUniquelyAppended() {
        BridgeActivity.userSetTA("{\"vip\": 2}");
        // The JSON is serialized again, so "vip": 2 appears as "vip":2.
        assertTrue(lastLog("ThinkingData"), lastLog("ThinkingData").contains("\"vip\":2"));
        BridgeActivity.userUniqAppend("items", "{\"items\":[\"sword\",\"shield\"]}");
        assertTrue(lastLog("ThinkingData"), lastLog("ThinkingData").contains("\"items\":[\"sword\",\"shield\"]"));
    }

    @Test
    public void emptyOrNullJsonSendsEventsWithoutProperties() throws Exception {
        // Empty or null JSON still sends the event: ThinkingData with no properties, Firebase with
        // only an empty userid, and AppsFlyer with an empty map.
        BridgeActivity.trackTA("empty", "");
        assertEquals("empty", lastEvent().getString("#event_name"));
        BridgeActivity.logEventFireBase("nothing", null);
        assertEquals("nothing Bundle[{userid=}]", lastLog("FirebaseAnalytics"));
        BridgeActivity.sendEventAf("af_nothing", null);
        assertTrue(lastLog("AppsFlyer").endsWith("af_nothing {}"));
    }

    @Test
    public void eventsKeepTheirTypedValues() {
        BridgeActivity.logEventFireBase("win", "{\"userid\":\"u1\",\"level\":3,\"name\":\"a\",\"vip\":true,\"list\":[1]}");
        String firebase = lastLog("FirebaseAnalytics");
        // Firebase keeps strings and booleans, stores the number 3 as the double 3.0, and drops
        // arrays.
        assertTrue(firebase, firebase.contains("userid=u1") && firebase.contains("level=3.0") && firebase.contains("vip=true"));
        assertFalse(firebase.contains("list"));
        BridgeActivity.sendEventAf("af_win", "{\"vip\":true,\"level\":3}");
        // AppsFlyer turns values into strings, so true becomes "true".
        assertTrue(lastLog("AppsFlyer"), lastLog("AppsFlyer").contains("\"vip\":\"true\""));
        BridgeActivity.logAppEventFB("fb_win", "{\"name\":\"a\",\"list\":[1]}");
        // Facebook app events are logged after the package name, and arrays are dropped there too.
        assertEquals("com.ValbeTec.CodeRnB fb_win Bundle[{name=a}]", lastLog("AppEvents"));
    }

    @Test
    public void devicePropertiesComeFromTheDevice() throws Exception {
        // Values come from the installed package and the display. An unknown key gives an empty
        // string.
        assertEquals("1.0.15", BridgeActivity.getDeviceProperty("app_version"));
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().widthPixels), BridgeActivity.getDeviceProperty("screen_width"));
        assertNotEquals("", BridgeActivity.getDeviceProperty("fcmToken"));
        assertEquals("", BridgeActivity.getDeviceProperty("no_such_key"));
        // the advertising id is refused on the main thread, and given on another
        assertEquals("", BridgeActivity.getDeviceProperty("gaidId"));
        // supplyAsync runs on the common pool, off the main thread. The result has 36 characters,
        // the length of a UUID in text form.
        CompletableFuture<String> gaid = CompletableFuture.supplyAsync(() -> BridgeActivity.getDeviceProperty("gaidId"));
        assertEquals(36, gaid.get(10, TimeUnit.SECONDS).length());
    }

    @Test
    public void notificationsFollowThePermissionAndOpenTheirSettings() {
        // The answer follows the POST_NOTIFICATIONS permission: false until the shadow application
        // grants it.
        assertFalse(BridgeActivity.areNotificationsEnabled());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(BridgeActivity.areNotificationsEnabled());
        // Opens the app's own notification settings page, chosen by package name.
        BridgeActivity.openNotificationSettings();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals("com.ValbeTec.CodeRnB", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void garrimexLoginKeepsThePlayer() {
        BridgeActivity.GarrimexLogin("player-1", "Hero", "s3", 500);
        assertEquals("player-1", GarriMexSupport.getLoginConfig().getUserId());
        // The fourth argument of the login ends up as total_recharge in the custom data, next to
        // the Firebase uid.
        assertEquals("{'total_recharge': 500, 'Firebase_ID':" + activity.getUid() + "}",
                GarriMexSupport.getLoginConfig().getUserConfig().getCustomData());
    }

    @Test
    public void messagingHandsNewTokensToAppsFlyerAndTakesMessages() {
        // Built and created through Robolectric so that the service has a context, as it would
        // when Android starts it.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-2");
        // A new token is handed to AppsFlyer as the uninstall token.
        assertEquals("com.ValbeTec.CodeRnB uninstall token token-2", lastLog("AppsFlyer"));
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("hello")));
        // A message without a notification must not throw; the test passes if both calls return.
        service.onMessageReceived(new RemoteMessage(null));
    }

    @Test
    public void withoutTheActivityRequestsLogAndReturn() {
        controller.pause().stop().destroy();
        // Leaves the base class an unstarted controller for its teardown, while no live activity
        // exists during the checks.
        controller = Robolectric.buildActivity(LimelightActivity.class);
        int events = ShadowLog.getLogsForTag("ThinkingData").size();
        BridgeActivity.trackTA("lost", "{}");
        BridgeActivity.logEventFireBase("lost", "{}");
        // No ThinkingData entry is added; the bridge logs that the activity is missing.
        assertEquals(events, ShadowLog.getLogsForTag("ThinkingData").size());
        assertEquals("UnityPlayerActivity instance is not available", lastLog("BridgeActivity"));
        BridgeActivity.showRewardAd("main");
        BridgeActivity.share(1, new byte[0], "x");
        // Requests that expect an answer get code 1 with that same message, and the queries below
        // return false and 0.
        assertEquals("[PlayRewardAdCallback[1, UnityPlayerActivity instance is not available], "
                + "ShareCallback[1, UnityPlayerActivity instance is not available]]", callbacks.toString());
        assertFalse(BridgeActivity.getAdIsReady("reward"));
        assertEquals(0, BridgeActivity.getLinkCountNum());
    }
}
