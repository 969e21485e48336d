/*
 * Single-instance picker that opens the system content chooser from a fragment. It copies the
 * chosen file into the app cache and hands it to the reply listener. pick stores the host and
 * listener that the result step reads, so the host must forward onActivityResult here only after
 * pick.
 */
package net.garrimex.data.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.garrimex.ui.task.widget.ReplyInputView;
import net.garrimex.utils.BackendClient;

public enum AttachmentPicker {
    INSTANCE;

    private static final int REQUEST_CODE = 0x6A;
    private Fragment host;
    private ReplyInputView.OnUserInputListener listener;

    public void pick(Fragment host, ReplyInputView.OnUserInputListener listener) {
        this.host = host;
        this.listener = listener;
        // Any MIME type is allowed, but only documents that can be opened as streams.
        host.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), REQUEST_CODE);
    }

    public void onAttachmentRequestResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancels and empty results are ignored.
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Context context = host.requireContext();
        Uri uri = data.getData();
        // Fallback name used when the provider gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        }
        // Only the part after the last '/' is kept, so "a/b.pdf" becomes "b.pdf". An existing
        // cache file with that name is overwritten.
        File file = new File(context.getCacheDir(), name.substring(name.lastIndexOf('/') + 1));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(BackendClient.readAll(context.getContentResolver().openInputStream(uri)));
        } catch (Exception e) {
            Log.e("AttachmentPicker", "cannot copy " + uri, e);
            return;
        }
        // 204 is one of the msgType values that TaskDetailPresenter reads as a file reply.
        listener.onUserConfirmAttachment(204, file);
    }
}
