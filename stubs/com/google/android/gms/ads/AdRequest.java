/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest: a request with no targeting, since no ad server is reached.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
