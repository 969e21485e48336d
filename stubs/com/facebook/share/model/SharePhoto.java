/*
 * Stand-in for the Facebook SDK's SharePhoto.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) {
            photo.bitmap = bitmap;
            return this;
        }

        /**
         * Returns the builder's own object, whereas the Facebook SDK builds a new one.
         */
        public SharePhoto build() {
            return photo;
        }
    }
}
