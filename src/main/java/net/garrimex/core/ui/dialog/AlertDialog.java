/*
 * A titleless dialog configured step by step through its Builder. The constructor is private, so
 * the Builder is the only way to make one.
 */
package net.garrimex.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class AlertDialog extends Dialog {

    private AlertDialog(Context context) {
        super(context);
        // Must run before any content is set. That is why it sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            // The dialog exists from the start, so each setter below applies at once.
            dialog = new AlertDialog(context);
        }

        public Builder setContentView(View view) {
            dialog.setContentView(view);
            return this;
        }

        public Builder fromBottom(boolean bottom) {
            // false leaves the window's gravity unchanged.
            if (bottom) dialog.getWindow().setGravity(Gravity.BOTTOM);
            return this;
        }

        public Builder setCancelableOntheOutside(boolean cancelable) {
            dialog.setCanceledOnTouchOutside(cancelable);
            return this;
        }

        public Builder fullWidth() {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return this;
        }

        public AlertDialog create() {
            // Returns the same dialog every time. It is not shown here.
            return dialog;
        }
    }
}
