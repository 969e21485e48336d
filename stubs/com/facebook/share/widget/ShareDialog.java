/*
 * Stand-in for the Facebook SDK's ShareDialog: starts the Facebook app's share activity for result,
 * or reports onError when the app is missing or a photo has no picture.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private static final int REQUEST_CODE = 64207;
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    /**
     * Always true here; the real SDK checks whether this content type can be shown.
     */
    public static boolean canShow(Class<? extends SharePhotoContent> contentType) {
        return true;
    }

    public void show(SharePhotoContent content) {
        for (SharePhoto photo : content.getPhotos()) {
            if (photo.getBitmap() == null) {
                callback.onError(new FacebookException("Cannot share a photo without a bitmap."));
                return;
            }
        }
        Intent intent = new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage("com.facebook.katana");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            callback.onError(new FacebookException("The Facebook app is not installed."));
        }
    }
}
