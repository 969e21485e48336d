/*
 * Handles Firebase Cloud Messaging callbacks: an incoming message only has its notification body
 * read, and each new registration token is handed to AppsFlyer for uninstall tracking.
 */
package com.unity3d.player;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService  extends FirebaseMessagingService
{
    /***
     * 接收 FCM 消息。
     * @param remoteMessage FCM消息
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        if (remoteMessage.getNotification() != null)
        {
            remoteMessage.getNotification().getBody();
        }
    }
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The base handler runs first, then AppsFlyer receives the new token with the application
        // context rather than an Activity.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }
}
