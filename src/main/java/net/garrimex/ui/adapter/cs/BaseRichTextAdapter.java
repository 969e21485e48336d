/*
 * Shared helpers for reply row adapters: resource lookup, a rich text view, the retry action for
 * failed file uploads and the agent bubble background. Subclasses use the context and fragment
 * given at construction. The event wrapper must be set before any retry listener is clicked,
 * because the retry calls it straight away.
 */
package net.garrimex.ui.adapter.cs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.File;

import net.garrimex.config.Config;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.ui.adapter.wrapper.OnAdapterEventWrapper;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.RichTextSlicer;
import net.garrimex.utils.Styles;
import net.garrimex.utils.UploadFileHelper;

public abstract class BaseRichTextAdapter {
    protected final Context mContext;
    protected final Fragment mFragment;
    private OnAdapterEventWrapper eventWrapper;

    public BaseRichTextAdapter(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    public void setOnAdapterEventWrapper(OnAdapterEventWrapper wrapper) {
        eventWrapper = wrapper;
    }

    public int getViewId(String name) {
        return ResResolver.getViewId(name);
    }

    public View getRichTextMsg(Message message, boolean linkify) {
        // RichTextSlicer splits the content into one selectable TextView per line.
        return RichTextSlicer.getRichTextView(mContext, mFragment, message.getContent());
    }

    public View.OnClickListener getFileRetryListener(final int position, final Message msg) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 marks the row as sending before the upload starts. The first
                // onRetrySendingMessage call lets the list redraw it in that state.
                msg.setMsgStatus(2);
                eventWrapper.onRetrySendingMessage(position, msg);
                // UploadFileHelper is a single shared instance, so this listener is set on state
                // shared by every caller.
                UploadFileHelper.INSTANCE.setOnUploadFileListener(new UploadFileHelper.OnUploadFileListener() {
                    @Override
                    public void onFileUploaded(String entrance) {
                        // An empty address means the upload failed, giving status 3. Otherwise the
                        // reply counts as sent (status 1), and its content switches from the local
                        // path to the uploaded address, as FileMessage describes.
                        msg.setMsgStatus(TextUtils.isEmpty(entrance) ? 3 : 1);
                        if (!TextUtils.isEmpty(entrance)) msg.setContent(entrance);
                        eventWrapper.onRetrySendingMessage(position, msg);
                    }
                }).performUpload(new File(msg.getContent()));
            }
        };
    }

    public Drawable getAdminBackgroundDrawable(boolean isRtl) {
        // Starts as a plain fully opaque rectangle in the configured background colour. Its
        // corners come from setCornerRadii below.
        GradientDrawable drawable = (GradientDrawable) Styles.getDrawable(Styles.getColorWithAlpha(Config.Colors.backgroundColor, 1.0), 0);
        float r = Styles.dpToPx(mContext, 8);
        // Each corner takes an x and a y radius, in the order top-left, top-right, bottom-right,
        // bottom-left. Left-to-right leaves the top-left corner square and right-to-left leaves
        // the top-right corner square. At density 2, r is 16 px.
        drawable.setCornerRadii(isRtl ? new float[] {r, r, 0, 0, r, r, r, r} : new float[] {0, 0, r, r, r, r, r, r});
        return drawable;
    }

    protected int getRightfulMaxWidthForFileName() {
        // The full display width in pixels.
        return Styles.getScreenWidth(mContext);
    }

    protected float getScaledSize(float originSize) {
        // Returns the size unchanged; subclasses may override this to scale it.
        return originSize;
    }
}
