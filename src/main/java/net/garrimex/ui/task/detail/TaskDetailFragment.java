/*
 * Shows one task's detail screen: status steps, an urge-feedback widget, the reply list, the task
 * body and a bottom area that changes with the task's state. The task code comes from the fragment
 * arguments and is passed to the presenter's content request; refreshTaskContent then fills every
 * bound view from a TaskDetailEntity and a reply list. The fragment is the ITaskEventListener for
 * the urging view, the reply adapter, the reply composer and the resolve and evaluate widgets, so
 * each user action comes back here and goes on to the presenter. Replies first update the adapter,
 * and only messages with status 1 are sent to the presenter.
 */
package net.garrimex.ui.task.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.garrimex.config.Config;
import net.garrimex.core.ui.BaseFragment;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.core.util.permission.GarriMexPermissions;
import net.garrimex.data.attachment.AttachmentPicker;
import net.garrimex.data.event.SearchViewVisibilityChangeEvent;
import net.garrimex.data.event.UpdateTitleEvent;
import net.garrimex.data.logic.task.TaskDetailPresenter;
import net.garrimex.data.model.rpa.msg.UserMessage;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.task.TaskDetailEntity;
import net.garrimex.ui.adapter.TaskReplyListAdapter;
import net.garrimex.ui.adapter.wrapper.OnAdapterEventWrapper;
import net.garrimex.ui.task.ITaskEventListener;
import net.garrimex.ui.task.widget.TaskEvaluateServiceView;
import net.garrimex.ui.task.widget.TaskResolveConfirmView;
import net.garrimex.ui.task.widget.TaskUrgingView;
import net.garrimex.ui.widget.GarriMexButton;
import net.garrimex.ui.widget.StepView;
import net.garrimex.utils.DateFormatUtil;
import net.garrimex.utils.DebounceHelper;
import net.garrimex.utils.FastClickValidator;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.RichTextSlicer;
import net.garrimex.utils.Styles;
import net.garrimex.utils.UploadFileHelper;

public class TaskDetailFragment extends BaseFragment<TaskDetailPresenter> implements View.OnClickListener, ITaskEventListener {
    private LinearLayout llTaskContent;
    private TextView tvTaskTime;
    private ViewGroup bottomContainer;
    private GarriMexButton btnReply;
    private StepView stepView;
    private TaskUrgingView taskUrgingView;
    /**
     * Read from the "task_code" argument and empty when the key is absent; every presenter call in
     * this class sends it.
     */
    private String taskCode;
    private TaskReplyListAdapter replyListAdapter;
    /**
     * Created once in initEventAndData and reused on every reply click; each click builds a new
     * dialog.
     */
    private TaskReplyComposer replyComposer;

    public static TaskDetailFragment newInstance(Bundle bundle) {
        TaskDetailFragment fragment = new TaskDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getBundleBeforeDataPrepared(Bundle bundle) {
        // Sent before the task code is read, with false as the visibility.
        EventBus.getDefault().post(new SearchViewVisibilityChangeEvent(false));
        this.taskCode = bundle.getString("task_code", "");
    }

    @Override
    protected int getLayout() {
        return ResResolver.getLayoutId("garrimex_fra_task_detail");
    }

    @Override
    protected int getLoadingTargetViewId() {
        return ResResolver.getViewId("garrimex_rl_root");
    }

    @Override
    protected void initEventAndData(View root) {
        replyComposer = new TaskReplyComposer();

        RelativeLayout statusLayout = get("garrimex_rl_status");
        TextView tvStatusTitle = get("garrimex_tv_status_title");
        stepView = get("garrimex_step_view");

        taskUrgingView = get("garrimex_v_evaluate");
        taskUrgingView.setOnTaskEventListener(this);

        RelativeLayout rlReply = get("garrimex_rl_reply");
        TextView tvReplyTitle = get("garrimex_tv_reply_title");
        RecyclerView recyclerView = get("garrimex_rv_reply");
        btnReply = get("garrimex_btn_reply");

        RelativeLayout taskLayout = get("garrimex_rl_task");
        TextView tvTaskTitle = get("garrimex_tv_task_title");
        tvTaskTime = get("garrimex_tv_task_time");
        llTaskContent = get("garrimex_ll_task_content");

        bottomContainer = get("garrimex_bottom_container");

        bottomContainer.setBackgroundColor(Styles.getColorWithAlpha(Config.Colors.backgroundColor, Config.Colors.backgroundAlpha));
        // Same value as the bottom container colour, used as a flat fill for the three section
        // headers.
        int divideColor = Styles.getColorWithAlpha(Config.Colors.backgroundColor, Config.Colors.backgroundAlpha);
        statusLayout.setBackground(Styles.getDrawable(divideColor, 0));
        rlReply.setBackground(Styles.getDrawable(divideColor, 0));
        taskLayout.setBackground(Styles.getDrawable(divideColor, 0));

        int titleColor = Color.parseColor(Config.Colors.titleColor);
        Styles.reRenderTextView(tvStatusTitle, ResResolver.getString("garrimex_task_status"), titleColor);
        Styles.reRenderTextView(tvReplyTitle, ResResolver.getString("garrimex_reply_content"), titleColor);
        Styles.reRenderTextView(tvTaskTitle, ResResolver.getString("garrimex_task_content"), titleColor);

        // The list cannot scroll by itself, and reverse layout draws data index 0 at the bottom of
        // the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        replyListAdapter = new TaskReplyListAdapter(getContext(), this);
        replyListAdapter.setOnAdapterEventWrapper(new OnAdapterEventWrapper() {
            @Override
            public void onRetrySendingMessage(int position, Message msg) {
                // A message with status 2 is removed from its row first; onUserReply then adds it
                // again through update, because its file branch skips status 2.
                if (msg.getMsgStatus() == 2) replyListAdapter.remove(position);
                onUserReply(msg);
            }
        });
        recyclerView.setAdapter(replyListAdapter);

        btnReply.useSmallSize().setText(ResResolver.getString("garrimex_reply"));
        btnReply.setOnClickListener(this);

        // Requested last, after every view field that refreshTaskContent uses has been bound.
        mPresenter.requestTaskContent(taskCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to the attachment picker singleton, after the superclass has seen
        // it.
        AttachmentPicker.INSTANCE.onAttachmentRequestResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by FastClickValidator with 0.5f are dropped before the id check.
        if (!FastClickValidator.validate(0.5f)) return;
        if (v.getId() == ResResolver.getViewId("garrimex_btn_reply")) {
            replyComposer.showReplyComposer(this, getContext());
            replyComposer.setOnUserReplyListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the upload helper's single listener so that the composer's last upload callback
        // stops reaching this fragment.
        UploadFileHelper.INSTANCE.setOnUploadFileListener(null);
    }

    @Override
    public void onEvaluated(int score, String reasons, String content) {
        // The evaluation is shown in the list at once, before the presenter call, and the bottom
        // area is then emptied by passing true.
        UserMessage msg = mPresenter.buildEvaluationMessage(score, content, System.currentTimeMillis());
        replyListAdapter.update(msg);
        mPresenter.onUserEvaluate(taskCode, score, reasons, content);
        updateRatingStatus(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GarriMexPermissions.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public void onResolutionSelected(boolean isResolved) {
        mPresenter.onUserResolve(taskCode, isResolved);
        // The evaluation form replaces the confirm view whether isResolved is true or false.
        updateRatingStatus(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new UpdateTitleEvent(1, null, ResResolver.getString("garrimex_my_task")));
    }

    @Override
    public void onUrged(final boolean isHelpful, final int survey_urge_id) {
        // The final parameters are captured so the delayed Runnable sends the values from this
        // call.
        DebounceHelper.INSTANCE.debounce(new Runnable() {
            @Override
            public void run() {
                mPresenter.onUserFeedback(taskCode, isHelpful, survey_urge_id);
            }
        }, 500);
    }

    @Override
    public void onUserReply(Message msg) {
        // After an upload the composer passes the same FileMessage again, so its row is found by
        // timestamp rather than added twice. For example, a failed upload arrives with status 3,
        // and the matching row is set to 3 and redrawn. If no row has that timestamp, nothing
        // changes.
        if (msg instanceof FileMessage && msg.getMsgStatus() != 2) {
            for (int i = replyListAdapter.getDataList().size() - 1; i >= 0; i--) {
                Message dataItem = replyListAdapter.getDataList().get(i);
                if (dataItem.getTimestamp() != msg.getTimestamp()) continue;
                dataItem.setMsgStatus(msg.getMsgStatus() == 1 ? 1 : 3);
                replyListAdapter.notifyItemChanged(i);
                break;
            }
        } else {
            replyListAdapter.update(msg);
        }

        // Status 2 and status 3 file messages stay local; only status 1 reaches the presenter.
        if (msg.getMsgStatus() == 1)
            mPresenter.onUserReply(taskCode, msg.getContent(), msg.getReplyFormat());
    }

    /**
     * Binds the task to the views; each call adds one more rich-text view to llTaskContent.
     */
    public void refreshTaskContent(TaskDetailEntity taskDetailEntity, List<Message> replyList) {
        stepView.update(taskDetailEntity.getStayTime(), taskDetailEntity.getStatusList(), taskDetailEntity.getStatus(), Config.Colors.stepColor);
        // The reply button is hidden once the step view reports finished.
        btnReply.setVisibility(stepView.isFinished() ? View.GONE : View.VISIBLE);
        taskUrgingView.setVisibility(taskDetailEntity.isShowFeedback() ? View.VISIBLE : View.GONE);
        taskUrgingView.setupView(taskDetailEntity.isViolationSla(), taskDetailEntity.getBadFeedbackNum(), taskDetailEntity.getGoodFeedbackNum());
        replyListAdapter.update(replyList);
        Styles.reRenderTextView(tvTaskTime, DateFormatUtil.dateFormat(taskDetailEntity.getCreateTime(), null));
        llTaskContent.addView(RichTextSlicer.getRichTextView(getContext(), this, taskDetailEntity.getContent()));

        // For a finished task that is not resolved the resolve confirmation is shown; a resolved
        // one shows the evaluation form only when it is not yet evaluated. For a task that is not
        // finished the bottom area stays as it is.
        if (taskDetailEntity.isTaskFinished()) {
            if (!taskDetailEntity.isResolve()) {
                bottomContainer.removeAllViews();
                TaskResolveConfirmView resolveConfirmView = new TaskResolveConfirmView(getContext());
                resolveConfirmView.setTaskEventListener(this);
                bottomContainer.addView(resolveConfirmView);
            } else {
                updateRatingStatus(taskDetailEntity.isEvaluate());
            }
        }
    }

    /**
     * Always clears the bottom area first, so true leaves it empty and false leaves just one
     * evaluation form.
     */
    public void updateRatingStatus(boolean isEvaluated) {
        bottomContainer.removeAllViews();
        if (!isEvaluated) {
            TaskEvaluateServiceView taskEvaluateServiceView = new TaskEvaluateServiceView(getContext());
            taskEvaluateServiceView.setTaskEventListener(this);
            bottomContainer.addView(taskEvaluateServiceView);
        }
    }
}
