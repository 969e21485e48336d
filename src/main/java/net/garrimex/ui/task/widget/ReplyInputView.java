/*
 * Reply bar that inflates its layout by resource name and forwards either the typed text or a
 * picked attachment to one listener. Call setHostFragment and setOnUserInputListener before the
 * buttons are used, because the click handlers read both fields when clicked.
 */
package net.garrimex.ui.task.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.io.File;

import net.garrimex.data.attachment.AttachmentPicker;
import net.garrimex.utils.ResResolver;

public class ReplyInputView extends FrameLayout {
    private Fragment hostFragment;
    private OnUserInputListener listener;

    public interface OnUserInputListener {
        void onUserConfirmAttachment(int msgType, File attachment);

        void onUserSend(String content);
    }

    public ReplyInputView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResResolver.getLayoutId("garrimex_view_reply_input"), this);
        // Final so the send handler can read the field's current text on each click.
        final EditText etInput = findViewById(ResResolver.getViewId("garrimex_et_input"));
        findViewById(ResResolver.getViewId("garrimex_btn_send")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text exactly as typed, even when it is empty. The field is not cleared
                // here.
                if (listener != null) listener.onUserSend(etInput.getText().toString());
            }
        });
        findViewById(ResResolver.getViewId("garrimex_iv_attach")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the listener straight to the picker, which reports the chosen file
                // through onUserConfirmAttachment. The fragment and listener are passed as they
                // are at click time, including null.
                AttachmentPicker.INSTANCE.pick(hostFragment, listener);
            }
        });
    }

    public void setHostFragment(Fragment fragment) {
        hostFragment = fragment;
    }

    public void setOnUserInputListener(OnUserInputListener l) {
        listener = l;
    }
}
