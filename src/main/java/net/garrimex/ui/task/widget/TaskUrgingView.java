package net.garrimex.ui.task.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garrimex.ui.task.ITaskEventListener;
import net.garrimex.utils.ResResolver;

/**
 * Asks whether the handling so far helps, with how many said so either way. An overdue task gets
 * its own prompt; the prompt's id (1 usual, 2 overdue) goes with the answer.
 */
public class TaskUrgingView extends LinearLayout {
    private final TextView tvPrompt;
    private final Button btnHelpful;
    private final Button btnNotHelpful;
    private ITaskEventListener listener;
    private int surveyUrgeId = 1;

    public TaskUrgingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvPrompt = new TextView(context);
        btnHelpful = answerButton(true);
        btnNotHelpful = answerButton(false);
        addView(tvPrompt);
        addView(btnHelpful);
        addView(btnNotHelpful);
    }

    private Button answerButton(final boolean isHelpful) {
        Button button = new Button(getContext());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onUrged(isHelpful, surveyUrgeId);
            }
        });
        return button;
    }

    public void setOnTaskEventListener(ITaskEventListener l) {
        listener = l;
    }

    public void setupView(boolean isViolationSla, int badFeedbackNum, int goodFeedbackNum) {
        surveyUrgeId = isViolationSla ? 2 : 1;
        tvPrompt.setText(ResResolver.getString(isViolationSla ? "garrimex_urge_overdue" : "garrimex_urge_prompt"));
        btnHelpful.setText(ResResolver.getString("garrimex_helpful") + " (" + goodFeedbackNum + ")");
        btnNotHelpful.setText(ResResolver.getString("garrimex_not_helpful") + " (" + badFeedbackNum + ")");
    }
}
