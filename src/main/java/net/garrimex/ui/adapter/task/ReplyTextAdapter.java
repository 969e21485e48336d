/*
 * Binds reply rows of types 100 and 200 by building a rich-text layout from the message and
 * placing it in the row's content container. Each direct TextView child gets the configured text
 * color. Any child whose text ends with one of the configured attachment extensions becomes a tap
 * target that opens a preview of that text.
 */
package net.garrimex.ui.adapter.task;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.garrimex.config.Config;
import net.garrimex.core.ui.adapter.ViewHolder;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.ui.preview.data.PreviewInfo;
import net.garrimex.utils.ResResolver;

public class ReplyTextAdapter extends BaseReplyAdapter {

    public ReplyTextAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public boolean isForViewType(Message message, int position) {
        return message.getMsgType() == 100 ||
                message.getMsgType() == 200;
    }

    @Override
    public int getItemViewLayoutId() {
        return ResResolver.getLayoutId("garrimex_ada_task_reply_container");
    }

    @Override
    public void convert(ViewHolder holder, Message message, int position) {
        super.convert(holder, message, position);
        LinearLayout llContainer = holder.getView(getViewId("garrimex_ll_content"));
        // The holder is recycled, so the previous message's views are cleared before the new
        // layout is added.
        llContainer.removeAllViews();

        // The cast assumes getRichTextMsg returns a LinearLayout, and only its direct children are
        // examined below.
        LinearLayout layout = (LinearLayout) getRichTextMsg(message, false);

        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView) {
                final TextView tv = (TextView) child;
                tv.setTextColor(Color.parseColor(Config.Colors.textColor));
                final String text = tv.getText().toString();
                if (isAttachment(text)) {
                    tv.setTextIsSelectable(false);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreviewActivity.startAct(mContext, PreviewInfo.get(text));
                        }
                    });
                }
            }
        }
        llContainer.addView(layout);
    }

    private boolean isAttachment(String c) {
        String formats = Config.Attachments.fileFormats;
        if (TextUtils.isEmpty(formats) || TextUtils.isEmpty(c)) {
            return false;
        }
        // The match is a case-sensitive suffix test with no trimming. With formats "pdf,doc",
        // "a.pdf" matches, but "a.PDF" does not, and an entry written as " doc" would not match
        // "a.doc".
        String[] split = formats.split(",");
        for (String format : split) {
            if (c.endsWith(format)) {
                return true;
            }
        }
        return false;
    }
}
