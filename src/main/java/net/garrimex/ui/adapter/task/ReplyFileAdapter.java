/*
 * Binds reply rows of types 105 and 204 as a file card. After the base binding of avatar, time and
 * retry, it fills in the file name and size, tints the file and download icons, and sets two tap
 * targets. Tapping the card opens an in-app preview of the file content and name, while tapping
 * the download icon hands the same content to the browser. The message status then decides which
 * of the sending indicator and the retry button is visible. The file name width is capped from the
 * screen width minus the card's margins and icons.
 */
package net.garrimex.ui.adapter.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import net.garrimex.config.Config;
import net.garrimex.core.ui.adapter.ViewHolder;
import net.garrimex.core.ui.loading.indicator.LoadingIndicatorView;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.ui.preview.data.PreviewInfo;
import net.garrimex.utils.AppInfoUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public class ReplyFileAdapter extends BaseReplyAdapter {

    public ReplyFileAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public boolean isForViewType(Message message, int position) {
        return message.getMsgType() == 105 ||
                message.getMsgType() == 204;
    }

    @Override
    public int getItemViewLayoutId() {
        return ResResolver.getLayoutId("garrimex_ada_task_reply_file");
    }

    @Override
    public void convert(ViewHolder holder, Message message, int position) {
        super.convert(holder, message, position);
        // The cast assumes every message of types 105 and 204 is a FileMessage; any other class
        // throws ClassCastException here.
        final FileMessage fileMessage = (FileMessage) message;
        RelativeLayout rlContainer = holder.getView(getViewId("garrimex_rl_file_container"));
        // Unlike the agent task tip row, this row reads the direction from the container view
        // itself.
        Drawable drawable = getAdminBackgroundDrawable(Styles.isLayoutRtl(rlContainer));

        rlContainer.setBackground(drawable);
        rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewInfo info = PreviewInfo.get(fileMessage.getContent(), fileMessage.getFileName());
                PreviewActivity.startAct(mFragment, info);
            }
        });

        TextView tvFileName = holder.getView(getViewId("garrimex_tv_file_name"));
        // The cap is recomputed on each bind, so it tracks the current font scale.
        tvFileName.setMaxWidth(getRightfulMaxWidthForFileName());
        Styles.reRenderTextView(tvFileName, fileMessage.getFileName(), Styles.getColorWithAlpha(Config.Colors.textColor, 0.8), true, 14);

        TextView tvFileSize = holder.getView(getViewId("garrimex_tv_file_size"));
        Styles.reRenderTextView(tvFileSize, fileMessage.getFileSize(), Styles.getColorWithAlpha(Config.Colors.textColor, 0.8), true, 14);

        ImageView ivFile = holder.getView(getViewId("garrimex_iv_file"));
        Styles.reRenderImageView(ivFile, "garrimex_svg_ic_file", Styles.getColor(Config.Colors.iconColor));

        ImageView ivDownload = holder.getView(getViewId("garrimex_iv_download"));
        Styles.reRenderImageView(ivDownload, "garrimex_svg_ic_download", Styles.getColor(Config.Colors.iconColor));
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInfoUtil.openWithBrowser(mContext, fileMessage.getContent());
            }
        });

        LoadingIndicatorView ivMsgSending = holder.getView(getViewId("garrimex_iv_msg_sending"));
        ivMsgSending.setIndicatorColor(Styles.getColor(Config.Colors.textColor));
        AppCompatImageButton ivMsgRetry = holder.getView(getViewId("garrimex_iv_msg_retry"));
        // This switch overrides the retry visibility set in the base convert; for any other status
        // both views keep their current visibility.
        switch (fileMessage.getMsgStatus()) {
            case 2:
                ivMsgSending.setVisibility(View.VISIBLE);
                ivMsgRetry.setVisibility(View.GONE);
                break;
            case 1:
                ivMsgSending.setVisibility(View.GONE);
                ivMsgRetry.setVisibility(View.GONE);
                break;
            case 3:
                ivMsgSending.setVisibility(View.GONE);
                ivMsgRetry.setVisibility(View.VISIBLE);
                ivMsgRetry.setImageResource(ResResolver.getDrawableId("garrimex_svg_iv_msg_retry"));
                break;
        }

    }

    @Override
    protected int getRightfulMaxWidthForFileName() {
        // Subtracts fixed and font-scaled widths in dp from the screen width in pixels. With
        // fontScale 1.0 the deductions total 39+20+20+36+20+23+60 = 218 dp. With fontScale 1.5 the
        // two icon terms become 46.8 and 29.9 dp.
        return Styles.getScreenWidth(mContext)
                - Styles.dpToPx(mContext, 39)      //避免遮盖效果
                - Styles.dpToPx(mContext, 20)      //rl_file_container左边距
                - Styles.dpToPx(mContext, 20)      //rl_file_container右边距
                - Styles.dpToPx(mContext, getScaledSize(36))     //fileView
                - Styles.dpToPx(mContext, 20)      //fileView右边距
                - Styles.dpToPx(mContext, getScaledSize(46 / 2))     //downloadView
                - Styles.dpToPx(mContext, 60);     //防止太靠右
    }

    @Override
    protected float getScaledSize(float originSize) {
        // The font scale is capped at 1.3, so 36 scales to at most 46.8, and a scale below 1
        // shrinks the size.
        return originSize * Math.min(1.3f, Config.Colors.fontScale);
    }
}
