/*
 * Exercises rewarded ads, Google Play billing and the in-app review through BridgeActivity. The ad
 * and billing classes are steered through static hooks such as RewardedAd.watchToEnd,
 * BillingClient.addProduct and completePurchase. Each action is followed by idle() so that the
 * work it posted to the main looper runs before the callbacks are checked.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;

public class AdsPayReviewTest extends BridgeTestBase {

    @Test
    public void aRewardedAdWatchedToTheEndPaysAndRewards() {
        BridgeActivity.initAd(new String[] {"ca-app-pub-unit"});
        idle();
        BridgeActivity.showRewardAd("shop");
        idle();
        // A full view gives the show callback with no arguments, a paid event in USD with value
        // 0.0, and then the reward with code 0.
        assertEquals("[showAdCallbacknull, AdPaidCallBack[USD, 0.0], PlayRewardAdCallback[0, The user earned the reward.]]",
                callbacks.toString());
        // The reward slot reports ready again after an ad has been shown.
        assertTrue(BridgeActivity.getAdIsReady("reward"));
    }

    @Test
    public void anAdClosedEarlyOrFailingToShowRewardsNothingAndTheNextLoads() {
        BridgeActivity.initAd(new String[] {"ca-app-pub-unit"});
        idle();
        // Closing the ad early gives no reward. The flag is static, so it is restored right away
        // to keep it from leaking into later tests.
        RewardedAd.watchToEnd = false;
        BridgeActivity.showRewardAd("shop");
        idle();
        RewardedAd.watchToEnd = true;
        assertEquals("PlayRewardAdCallback[1, The rewarded ad wasn't ready yet.]", callbacks.get(callbacks.size() - 1));
        // Once the activity is finishing, the next ad fails to show, and that is answered with a
        // different message.
        activity.finish();
        BridgeActivity.showRewardAd("shop");
        idle();
        assertEquals("PlayRewardAdCallback[1, The rewarded ad failed to show.]", callbacks.get(callbacks.size() - 1));
        assertTrue(BridgeActivity.getAdIsReady("reward"));
    }

    @Test
    public void noAdToShowAnswersCode1() {
        // Before initAd nothing is initialized. An empty unit id initializes the ads but leaves
        // nothing ready to show.
        BridgeActivity.showRewardAd("shop");
        BridgeActivity.initAd(new String[] {""});
        idle();
        BridgeActivity.showRewardAd("shop");
        assertEquals("[PlayRewardAdCallback[1, Ads are not initialized.], "
                + "PlayRewardAdCallback[1, The rewarded ad wasn't ready yet.]]", callbacks.toString());
    }

    @Test
    public void anUnpaidFlowIsCancelledAndAnUnknownProductRefused() {
        // Prices are in micros, so 990000 means 0.99 USD.
        BillingClient.addProduct("gems_100", "inapp", 990000, "USD");
        BridgeActivity.payWithProductId("gems_100", "inapp");
        idle();
        BridgeActivity.payWithProductId("no_such_product", "inapp");
        idle();
        // A product that was never paid for answers code 2. An unknown id answers code 1. The last
        // field stays empty in both answers.
        assertEquals("[OnPayCallback[2, gems_100, The buyer did not pay., ], "
                + "OnPayCallback[1, no_such_product, Unknown product. , ]]", callbacks.toString());
    }

    @Test
    public void aPaidPurchaseIsConsumedAndReported() {
        BillingClient.addProduct("gems_500", "inapp", 4990000, "EUR");
        // Marks the product as paid before the flow starts, so the flow returns a purchase.
        BillingClient.completePurchase("gems_500");
        BridgeActivity.payWithProductId("gems_500", "inapp");
        idle();
        // Success carries a 36-character token and an order id starting with "GPA.".
        // PayPaidCallBack then reports the price in micros as a double, together with its
        // currency.
        assertTrue(callbacks.toString(), callbacks.toString().matches(
                "\\[OnPayCallback\\[0, gems_500, [-0-9a-f]{36}, GPA\\..+], PayPaidCallBack\\[gems_500, 4990000.0, EUR]]"));
    }

    @Test
    public void queryPurchasesReportsEachOwnedPurchaseOnce() {
        BillingClient.addProduct("starter_pack", "inapp", 1990000, "USD");
        BillingClient.completePurchase("starter_pack");
        BridgeActivity.queryPurchases();
        idle();
        BridgeActivity.queryPurchases();
        idle();
        // Across both queries only one OnPayCallback appears, so a purchase that was already
        // reported is not reported again.
        assertTrue(callbacks.toString(), callbacks.toString().matches("\\[OnPayCallback\\[0, starter_pack, [^\\]]+]]"));
    }

    @Test
    public void theReviewFlowAnswers() {
        BridgeActivity.OpenReview();
        idle();
        assertEquals("[onReviewCallBack[0, Review flow finished.]]", callbacks.toString());
    }
}
