package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.thinkingdata.analytics.TDAnalytics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import net.garrimex.init.GarriMexSupport;

/**
 * The game's activity. BridgeActivity reaches the running one through getInstance and forwards the
 * engine's requests to it; results go back through BridgeActivity's static callbacks, code 0 for
 * success and 1 for failure.
 */
public class UnityPlayerActivity extends Activity {
    private static final String TAG = "UnityPlayerActivity";
    private static UnityPlayerActivity instance;
    private String fcmToken = "";

    /**
     * The running activity, or null before onCreate and after onDestroy.
     */
    public static UnityPlayerActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        TDAnalytics.init(this);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful()) {
                    fcmToken = task.getResult();
                } else {
                    Log.e(TAG, "FCM token unavailable", task.getException());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The token Firebase Messaging gave, "" until it has answered.
     */
    public String getFcmtoken() {
        return fcmToken;
    }

    // ---- sign-in (issue 4) ----

    public void sdkLogin(int platform, String serverClientID) {
    }

    public void linkSdk(int platform) {
    }

    public void unlinkSdk(int platform) {
    }

    public boolean isLinkSdk(int platform) {
        return false;
    }

    public boolean isLinkAnySdk() {
        return false;
    }

    public int getLinkNum() {
        return 0;
    }

    public void signOut() {
    }

    public String getUid() {
        return "";
    }

    public void refreshToken() {
    }

    // ---- ads, purchases, review, sharing (issue 5) ----

    public void initAd(String[] data) {
    }

    public boolean getAdIsReady(String type) {
        return false;
    }

    public void showRewardAd(String placementName) {
    }

    public void queryProductDetails(String productId, String type) {
    }

    public void queryPurchases() {
    }

    public void requestInAppReview() {
    }

    public void share(int platform, byte[] datas, String content) {
    }

    public void shareContentIntent(String eventID, byte[] data) {
    }

    // ---- support ----

    public void showAi(String data) {
        GarriMexSupport.show(this, data);
    }

    public void setAiLanguage(String language) {
        GarriMexSupport.updateSDKLanguage(language);
    }
}
