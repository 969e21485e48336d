/*
 * Shows a bottom-sheet dialog holding a ReplyInputView and turns what the user enters into Message
 * objects for the reply listener. Text becomes a single callback. An attachment produces two
 * callbacks with the same FileMessage: first with status 2 before the upload, then with status 1
 * and the upload result as content, or with status 3. Without a listener set, messages are
 * dropped. The dialog is dismissed after each send, and dismissing it recycles the permission
 * helper.
 */
package net.garrimex.ui.task.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.io.File;

import net.garrimex.config.Config;
import net.garrimex.core.ui.dialog.AlertDialog;
import net.garrimex.core.util.permission.GarriMexPermissions;
import net.garrimex.data.model.rpa.msg.UserMessage;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.ui.task.ITaskEventListener;
import net.garrimex.ui.task.widget.ReplyInputView;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;
import net.garrimex.utils.UploadFileHelper;

public class TaskReplyComposer implements DialogInterface.OnDismissListener, ReplyInputView.OnUserInputListener {
    private ITaskEventListener taskEventListener;
    /**
     * Holds the dialog from the latest showReplyComposer call.
     */
    private AlertDialog dialog;

    public TaskReplyComposer() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        GarriMexPermissions.getInstance().recycle();
    }

    @Override
    public void onUserConfirmAttachment(final int msgType, final File attachment) {
        final FileMessage fileMsg = new FileMessage(msgType, attachment.getPath());
        fileMsg.setMsgStatus(2);
        // The fragment uses this timestamp to find the row again when the upload result arrives.
        fileMsg.setTimestamp(System.currentTimeMillis());
        fileMsg.setFileInfo(attachment.getName(), attachment.length());

        if (taskEventListener != null) taskEventListener.onUserReply(fileMsg);

        // The helper keeps one listener, so a new attachment replaces the listener of any earlier
        // upload.
        UploadFileHelper.INSTANCE.setOnUploadFileListener(new UploadFileHelper.OnUploadFileListener() {
            @Override
            public void onFileUploaded(String entrance) {
                // A null or empty entrance counts as failure; on failure the content keeps the
                // local file path.
                boolean isSuccess = !TextUtils.isEmpty(entrance);
                fileMsg.setMsgStatus(isSuccess ? 1 : 3);
                fileMsg.setContent(isSuccess ? entrance : fileMsg.getContent());
                fileMsg.setMsgType(msgType);

                if (taskEventListener != null) taskEventListener.onUserReply(fileMsg);
            }
        }).performUpload(attachment);

        // The dialog closes as soon as the upload starts, not when it finishes.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onUserSend(String content) {
        // Empty text sends nothing but still closes the dialog.
        if (taskEventListener != null && !TextUtils.isEmpty(content)) {
            UserMessage msg = Message.getUserTextMsg(content);
            taskEventListener.onUserReply(msg);
        }
        if (dialog != null) dialog.dismiss();
    }

    public void setOnUserReplyListener(ITaskEventListener l) {
        taskEventListener = l;
    }

    public void showReplyComposer(TaskDetailFragment fragment, Context context) {
        ReplyInputView replyInputView = new ReplyInputView(context);
        replyInputView.setHostFragment(fragment);
        replyInputView.setOnUserInputListener(this);

        dialog = new AlertDialog.Builder(context)
                .setContentView(replyInputView)
                .fromBottom(true)
                .setCancelableOntheOutside(true)
                .fullWidth()
                .create();

        // The input container is found inside the inflated ReplyInputView and given an opaque fill
        // with alpha 1.0.
        View vContainer = dialog.findViewById(ResResolver.getViewId("garrimex_ll_input"));
        vContainer.setBackgroundColor(Styles.getColorWithAlpha(Config.Colors.backgroundColor, 1.0));
        // Clearing these flags lets the dialog take focus and receive the soft keyboard, which the
        // next line asks to be shown when the dialog opens.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setOnDismissListener(this);
        dialog.show();
    }
}
