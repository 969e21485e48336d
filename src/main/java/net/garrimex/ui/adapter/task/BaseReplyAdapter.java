/*
 * Shared base for task reply rows: convert binds the avatar and the timestamp, plus the retry
 * button when the layout has one, and both reply adapters here call it before binding their own
 * content. loadUpImageView is a helper for image rows that loads a FileMessage into a loading
 * image view and opens a preview when it is tapped.
 */
package net.garrimex.ui.adapter.task;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import net.garrimex.config.Config;
import net.garrimex.core.ui.adapter.ItemViewDelegate;
import net.garrimex.core.ui.adapter.ViewHolder;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.ui.adapter.cs.BaseRichTextAdapter;
import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.ui.preview.data.PreviewInfo;
import net.garrimex.ui.widget.GarriMexLoadingImageView;
import net.garrimex.utils.DateFormatUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public abstract class BaseReplyAdapter extends BaseRichTextAdapter implements ItemViewDelegate<Message> {

    public BaseReplyAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public void convert(ViewHolder holder, Message message, int position) {
        ImageView avatarIconView = holder.getView(ResResolver.getViewId("garrimex_iv_portrait"));
        boolean agentMessage = message.isAgentMessage();
        // Agent messages get the agent avatar and the admin placeholder, and all others get the
        // user avatar and the user placeholder. The show flag is always true here, unlike the
        // robot row, which reads it from config.
        Styles.loadIcon(avatarIconView, agentMessage ? Config.Avatars.agentAvatar : Config.Avatars.userAvatar, true, agentMessage ? "garrimex_svg_portrait_admin" : "garrimex_svg_portrait_user", false);
        String date = DateFormatUtil.dateFormat(message.getTimestamp(), null);
        Styles.reRenderTextView(holder.getView(ResResolver.getViewId("garrimex_tv_time")), date, Styles.getColorWithAlpha(Config.Colors.textColor, 0.3), true, 12);
        View retryView = holder.getView(ResResolver.getViewId("garrimex_iv_msg_retry"));
        // Layouts without a retry view skip this step, so the null check lets the same base serve
        // them.
        if (retryView != null) {
            // status 3: sending failed, retry is offered
            retryView.setVisibility(message.getMsgStatus() == 3 ? View.VISIBLE : View.GONE);
            retryView.setOnClickListener(getFileRetryListener(position, message));
        }

    }

    protected void loadUpImageView(ViewHolder holder, final FileMessage fileMessage) {
        final GarriMexLoadingImageView imageView = holder.getView(ResResolver.getViewId("garrimex_iv_holder"));
        imageView.loadIntoImageView(mContext, fileMessage);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the image is still loading are ignored; once it has loaded, the
                // preview opens from the fragment with the file content.
                if (!imageView.isLoading()) {
                    PreviewActivity.startAct(mFragment, PreviewInfo.get(fileMessage.getContent()));
                }
            }
        });
    }
}
