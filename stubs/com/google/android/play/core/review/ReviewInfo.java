/*
 * Stand-in for Play In-App Review's ReviewInfo.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
