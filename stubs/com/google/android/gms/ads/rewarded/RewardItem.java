/*
 * Stand-in for the Google Mobile Ads SDK's RewardItem.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final String type;

    public RewardItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
