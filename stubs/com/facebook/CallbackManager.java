/*
 * Stand-in for the Facebook SDK's CallbackManager: RESULT_OK is onSuccess, RESULT_CANCELED onCancel, and an
 * "error_message" extra onError.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

public class CallbackManager {
    private int requestCode;
    private FacebookCallback<Sharer.Result> callback;

    /**
     * Holds one registration, so another call replaces it; the real manager keeps a callback per
     * request code.
     */
    public void registerCallback(int requestCode, FacebookCallback<Sharer.Result> callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        String error = data == null ? null : data.getStringExtra("error_message");
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(new Sharer.Result());
        } else {
            callback.onCancel();
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
