/*
 * Uploads a file's bytes to the backend and reports the resulting url through a listener. The
 * single enum instance holds the listener, which the chainable setter installs before
 * performUpload is called. performUpload reads the whole file, posts it under its URL-encoded
 * name, and answers later through the backend callback.
 */
package net.garrimex.utils;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public enum UploadFileHelper {
    INSTANCE;

    public interface OnUploadFileListener {
        void onFileUploaded(String entrance);
    }

    private OnUploadFileListener listener;

    public UploadFileHelper setOnUploadFileListener(OnUploadFileListener l) {
        listener = l;
        return this;
    }

    public void performUpload(File file) {
        final OnUploadFileListener l = listener;
        byte[] data = null;
        try {
            data = BackendClient.readAll(new FileInputStream(file));
        } catch (Exception e) {
            Log.e("UploadFileHelper", "cannot read " + file, e);
        }
        BackendClient.call("POST", "files?name=" + Uri.encode(file.getName()), data, new BackendClient.Callback() {
            @Override
            public void onResult(JSONObject result) {
                // Uses the listener captured when the upload began, and calls it only if a
                // listener is still set when the answer arrives. A null result is reported as an
                // empty string.
                if (l != null && listener != null) l.onFileUploaded(result == null ? "" : result.optString("url"));
            }
        });
    }
}
