/*
 * Stand-in for Play In-App Review's ReviewManager, with no Play Store to show a review card: a request gives a
 * ReviewInfo, and the launched flow completes, as the real one does, without saying whether a review was left.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.forResult(null);
    }
}
