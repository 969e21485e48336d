/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAd: a non-empty ad unit id loads; an ad shows once, not to a
 * finishing activity, and rewards unless a test sets watchToEnd false.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    public static boolean watchToEnd = true;
    private OnPaidEventListener paidListener;
    private FullScreenContentCallback contentCallback;
    private boolean shown;

    /**
     * Never hits the network: a null or empty unit id fails with code 1, and any other id loads,
     * posted to the main thread.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id."));
                } else {
                    callback.onAdLoaded(new RewardedAd());
                }
            }
        });
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final boolean fails = shown || activity.isFinishing();
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    contentCallback.onAdFailedToShowFullScreenContent(new AdError(1, "Shown already, or the activity is finishing."));
                    return;
                }
                contentCallback.onAdShowedFullScreenContent();
                contentCallback.onAdImpression();
                if (watchToEnd) {
                    rewardListener.onUserEarnedReward(new RewardItem("reward"));
                }
                if (paidListener != null) {
                    // Always zero USD here, unlike the real SDK, which reports the estimated
                    // earnings.
                    paidListener.onPaidEvent(new AdValue(0, "USD"));
                }
                contentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
