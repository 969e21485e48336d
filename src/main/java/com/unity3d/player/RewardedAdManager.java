/*
 * Keeps one AdMob rewarded ad loaded for an Activity and reports each stage through static
 * BridgeActivity methods. The constructor starts a load; a failed load schedules a retry with a
 * growing delay, and a successful one attaches paid and full-screen listeners to that ad.
 * showRewardedAd plays the ad, a reward sets a flag, and dismissal turns that flag into result
 * code 0 or 1 before the ad is dropped and the next one is loaded. Code 1 is also sent when no ad
 * is ready or the show fails.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.thinkingdata.analytics.TDAnalytics;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONException;
import org.json.JSONObject;

//广告加载管理
public class RewardedAdManager {
    private static final String TAG = "RewardedAdManager";
    /**
     * Null while no ad is ready; set by a successful load and cleared on load failure, dismissal
     * and show failure, so it doubles as the readiness test used by isAdLoaded and showRewardedAd.
     */
    private RewardedAd rewardedAd; // 当前的激励广告
    private final String adUnitId; // 激励广告单元ID
    private final Activity activity;
    /**
     * Bound to the main looper, so delayed retries are posted to the UI thread.
     */
    private final Handler handler;
    /**
     * Counts consecutive load failures; it is raised before each retry delay is computed and reset
     * to 0 on a successful load.
     */
    private int retryAttempt;
    /**
     * Set only by the reward listener, then read and cleared on dismissal, so each show starts
     * from false.
     */
    private boolean userEarnedReward; // 标志用户是否获得了奖励

    public RewardedAdManager(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.handler = new Handler(Looper.getMainLooper());
        this.retryAttempt = 0;
        this.userEarnedReward = false; // 初始化为false
        // Loading starts as soon as the object is built, so callers need not request the first ad.
        loadRewardedAd(); // 初始化时加载广告
    }

    private void loadRewardedAd() {
        // The load request is issued on the UI thread whether it comes from the constructor, a
        // retry or an ad callback.
        activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // Each stage is reported twice, to trackTA with a Color_ta_ prefixed event
                        // name and to logEventFireBase with a parallel name.
                        BridgeActivity.trackTA("Color_ta_ads_request_client2sever",null);
                        BridgeActivity.logEventFireBase("ads_request_client2sever",null);
                        RewardedAd.load(activity, adUnitId, adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d(TAG, loadAdError.toString());
                                BridgeActivity.trackTA("Color_ta_ads_request_failed",null);
                                BridgeActivity.logEventFireBase("ads_request_failed",null);
                                // The ad is cleared before the retry so isAdLoaded reports false
                                // while waiting.
                                rewardedAd = null;
                                retryLoadingAd(); // 广告加载失败时重试
                            }

                            @Override
                            public void onAdLoaded(@NonNull RewardedAd ad) {
                                rewardedAd = ad;
                                retryAttempt = 0; // 重置重试次数
                                Log.d(TAG, "Ad was loaded.");
                                // Listeners are attached to every newly loaded ad, since each load
                                // yields a new RewardedAd object.
                                setFullScreenContentCallback(); // 设置全屏回调
                                BridgeActivity.trackTA("Color_ta_ads_request_success",null);
                                BridgeActivity.logEventFireBase("ads_request_succeed",null);
                            }
                        });
                    }});

    }

    private void retryLoadingAd() {
        // 指数回退算法重试加载广告
        long delay = (long) Math.min(Math.pow(2, ++retryAttempt) * 5, 300) * 1000; // 最长延迟为300秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewardedAd();
            }
        }, delay);
    }
    /**
     * True only while an ad is loaded and has not yet been dismissed or failed to show.
     */
    public boolean isAdLoaded() {
        return rewardedAd != null;
    }
    private void setFullScreenContentCallback() {
        if (rewardedAd != null) {
            // Revenue arrives in micros; the raw micros value is forwarded unchanged and only the
            // log divides by 1,000,000, so 1500 micros logs as 0.001500.
            rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    double adValueInMicros = adValue.getValueMicros();
                    String currencyCode = adValue.getCurrencyCode();

                    BridgeActivity.AdPaidCallBack(currencyCode,adValueInMicros);
                    Log.d("AdMob", String.format("Rewarded ad paid: %.6f %s", adValueInMicros / 1000000.0, currencyCode));
                }
            });
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {

                    Log.d(TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    BridgeActivity.trackTA("Color_ta_ads_clickclosed",null);
                    BridgeActivity.logEventFireBase("ads_clickclosed",null);
                    BridgeActivity.trackTA("Color_ta_ads_reward_impressionfinish",null);
                    BridgeActivity.logEventFireBase("ads_reward_impressionfinish",null);
                    Log.d(TAG, "Ad dismissed fullscreen content.");
                    // The flag decides the result: code 0 when the reward listener fired during
                    // this show, otherwise code 1.
                    if(userEarnedReward)
                        BridgeActivity.playRewardAdCallback(0,"The user earned the reward.");
                    else
                        BridgeActivity.playRewardAdCallback(1,"The rewarded ad wasn't ready yet.") ;
                    // Resetting the flag and clearing the ad before reloading keeps the next show
                    // from inheriting this one's reward state or reusing a spent ad.
                    userEarnedReward = false; // 重置标志
                    rewardedAd = null;
                    loadRewardedAd(); // 广告关闭后加载新的广告
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    Log.e(TAG, "Ad failed to show fullscreen content.");
                    BridgeActivity.trackTA("Color_ta_ads_loadedfail",null);
                    BridgeActivity.logEventFireBase("ads_loadedfail",null);
                    // A failed show reports code 1, drops the ad and starts a new load at once,
                    // without the retry back-off.
                    rewardedAd = null;
                    BridgeActivity.playRewardAdCallback(1,"The rewarded ad failed to show.");
                    loadRewardedAd();
                }

                @Override
                public void onAdImpression() {
                    Log.d(TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    BridgeActivity.trackTA("Color_ta_ads_loading",null);
                    BridgeActivity.logEventFireBase("ads_loading",null);
                    BridgeActivity.trackTA("Color_ta_ads_reward_impression3s",null);
                    BridgeActivity.logEventFireBase("ads_reward_impression3s",null);
                    Log.d(TAG, "Ad showed fullscreen content.");
                    // Notifies BridgeActivity as soon as the ad appears, separately from the later
                    // reward result.
                    BridgeActivity.showAdCallback();
                }
            });
        }
    }

    /**
     * Shows the ad on the UI thread if one is loaded; otherwise it answers at once with code 1.
     * When an ad is shown, the result comes later from the dismissal or show-failure callback.
     */
    public void showRewardedAd() {
        if (rewardedAd != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // The flag is only recorded here; this listener sends no result to
                            // BridgeActivity itself.
                            userEarnedReward = true;
                            Bundle params = new Bundle();
                            params.putString("rewardType",rewardItem.getType());
                            // FirebaseAuth 实例
                            FirebaseAuth authInstance = FirebaseAuth.getInstance();
                            FirebaseUser currentUser = authInstance.getCurrentUser();
                            // Without a signed-in Firebase user, the literal string "null" is
                            // logged as the user id.
                            if(currentUser != null)
                            {
                                params.putString("userid",currentUser.getUid());
                            }
                            else
                            {
                                params.putString("userid","null");
                            }
                            FirebaseAnalytics.getInstance(activity.getBaseContext()).logEvent("ads_reward_succeed",params);
                            JSONObject taParams = new JSONObject();
                            // The reward type is added to the TDAnalytics event only on API 33 and
                            // above, so older devices send an empty object. JSONObject.append
                            // stores the value inside a JSONArray, so the property becomes a
                            // one-element array.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                try {
                                    taParams.append("rewardType",rewardItem.getType());
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            TDAnalytics.track("Color_ta_ads_reward_succeed",taParams);
                        }
                    });
                }
            });

        } else     {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            BridgeActivity.playRewardAdCallback(1,"The rewarded ad wasn't ready yet.");
        }
    }
}
