/*
 * Stand-in for Play In-App Review's ReviewInfo: what a review request gives, to launch the flow with.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
