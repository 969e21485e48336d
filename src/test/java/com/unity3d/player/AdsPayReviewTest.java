package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;

public class AdsPayReviewTest extends BridgeTestBase {

    @Test
    public void aRewardedAdWatchedToTheEndPaysAndRewards() {
        BridgeActivity.initAd(new String[] {"ca-app-pub-unit"});
        idle();
        assertTrue(BridgeActivity.getAdIsReady("reward"));
        BridgeActivity.showRewardAd("shop");
        idle();
        assertEquals("[showAdCallbacknull, AdPaidCallBack[USD, 0.0], PlayRewardAdCallback[0, The user earned the reward.]]",
                callbacks.toString());
        assertTrue("the next ad is loaded", BridgeActivity.getAdIsReady("reward"));
    }

    @Test
    public void anAdClosedEarlyGivesNoReward() {
        BridgeActivity.initAd(new String[] {"ca-app-pub-unit"});
        idle();
        RewardedAd.watchToEnd = false;
        try {
            BridgeActivity.showRewardAd("shop");
            idle();
        } finally {
            RewardedAd.watchToEnd = true;
        }
        assertEquals("PlayRewardAdCallback[1, The rewarded ad wasn't ready yet.]", callbacks.get(callbacks.size() - 1));
    }

    @Test
    public void noAdToShowAnswersCode1() {
        BridgeActivity.showRewardAd("shop");
        BridgeActivity.initAd(new String[] {""});
        idle();
        assertFalse(BridgeActivity.getAdIsReady("reward"));
        BridgeActivity.showRewardAd("shop");
        assertEquals("[PlayRewardAdCallback[1, Ads are not initialized.], "
                + "PlayRewardAdCallback[1, The rewarded ad wasn't ready yet.]]", callbacks.toString());
    }

    @Test
    public void anUnpaidFlowIsCancelledAndAnUnknownProductRefused() {
        BillingClient.addProduct("gems_100", "inapp", 990000, "USD");
        BridgeActivity.payWithProductId("gems_100", "inapp");
        idle();
        BridgeActivity.payWithProductId("no_such_product", "inapp");
        idle();
        assertEquals("[OnPayCallback[2, gems_100, The buyer did not pay., ], "
                + "OnPayCallback[1, no_such_product, Unknown product. , ]]", callbacks.toString());
    }

    @Test
    public void aPaidPurchaseIsConsumedAndReported() {
        BillingClient.addProduct("gems_500", "inapp", 4990000, "EUR");
        BillingClient.completePurchase("gems_500");
        BridgeActivity.payWithProductId("gems_500", "inapp");
        idle();
        assertEquals(2, callbacks.size());
        assertTrue(callbacks.get(0), callbacks.get(0).matches("OnPayCallback\\[0, gems_500, [-0-9a-f]{36}, GPA\\..+]"));
        assertEquals("PayPaidCallBack[gems_500, 4990000.0, EUR]", callbacks.get(1));
    }

    @Test
    public void queryPurchasesReportsEachOwnedPurchaseOnce() {
        BillingClient.addProduct("starter_pack", "inapp", 1990000, "USD");
        BillingClient.completePurchase("starter_pack");
        BridgeActivity.queryPurchases();
        idle();
        BridgeActivity.queryPurchases();
        idle();
        assertEquals(1, callbacks.size());
        assertTrue(callbacks.get(0), callbacks.get(0).startsWith("OnPayCallback[0, starter_pack, "));
    }

    @Test
    public void theReviewFlowAnswers() {
        BridgeActivity.OpenReview();
        idle();
        assertEquals("[onReviewCallBack[0, Review flow finished.]]", callbacks.toString());
    }
}
