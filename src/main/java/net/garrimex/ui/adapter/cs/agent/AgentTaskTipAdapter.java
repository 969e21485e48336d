/*
 * Binds a chat row for messages of type 106 that are BotMessage instances. It shows the robot
 * avatar and an optional nickname, puts the message content on the admin bubble background, and
 * adds a localized link label. Tapping the label posts a PageHoppingEvent with code 1010 on the
 * default EventBus, carrying the message's task id under "task_code", so the adapter itself starts
 * no screen.
 */
package net.garrimex.ui.adapter.cs.agent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.garrimex.config.Config;
import net.garrimex.core.ui.adapter.ViewHolder;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.data.event.PageHoppingEvent;
import net.garrimex.data.model.rpa.msg.BotMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.msg.bot.TaskTip;
import net.garrimex.ui.adapter.cs.BaseMsgAdapter;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public class AgentTaskTipAdapter extends BaseMsgAdapter {

    public AgentTaskTipAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public boolean isForViewType(Message message, int position) {
        return message.getMsgType() == 106;
    }

    @Override
    public int getItemViewLayoutId() {
        return ResResolver.getLayoutId("garrimex_ada_msg_agent_task_tip");
    }

    @Override
    public void convert(ViewHolder holder, Message message, int position) {
        // Messages of type 106 that are not BotMessage instances fall through with nothing bound.
        if (message instanceof BotMessage) {
            final BotMessage botMessage = (BotMessage) message;
            ImageView portraitView = holder.getView(getViewId("garrimex_iv_portrait"));
            Styles.loadIcon(portraitView, Config.Avatars.robotAvatar, Config.Avatars.showRobotAvatar, "garrimex_svg_portrait_robot", false);

            TextView tvNickname = holder.getView(getViewId("garrimex_tv_nickname"));
            // The nickname is shown only when the config flag is on and the message carries a
            // non-empty nickname; otherwise the flag passed below hides it.
            boolean shouldDisplayNickname = Config.Avatars.showRobotNickname && !TextUtils.isEmpty(botMessage.getNickname());
            Styles.reRenderTextView(tvNickname, botMessage.getNickname(), Styles.getColorWithAlpha(Config.Colors.textColor, 0.8), shouldDisplayNickname, 13);

            LinearLayout llFaqContainer = holder.getView(getViewId("garrimex_agent_faq_container"));
            // The bubble background follows the layout direction held in the inherited
            // isCurrentRtl value.
            Drawable drawable = getAdminBackgroundDrawable(isCurrentRtl);
            llFaqContainer.setBackground(drawable);

            TextView tvTaskTip = holder.getView(getViewId("garrimex_tv_task_tip"));
            Styles.reRenderTextView(tvTaskTip, botMessage.getContent(), Styles.getColorWithAlpha(Config.Colors.textColor, 0.8));

            TextView tvLearnMore = holder.getView(getViewId("garrimex_tv_learn_more"));
            Styles.reRenderTextView(tvLearnMore, ResResolver.getString("garrimex_view_details"), Color.parseColor(Config.Colors.linkColor));

            tvLearnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task tip is read at click time rather than at bind time, and a null tip
                    // makes the click do nothing.
                    TaskTip taskTip = botMessage.getTaskTip();
                    if (taskTip != null) {
                        Bundle bundle = new Bundle();
                        // The event payload holds only the task id, which subscribers read back
                        // under the "task_code" key.
                        bundle.putString("task_code", taskTip.getTaskId());
                        EventBus.getDefault().post(new PageHoppingEvent(1010, bundle));
                    }
                }
            });

        }
    }
}
