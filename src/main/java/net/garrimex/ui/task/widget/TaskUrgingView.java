/*
 * Asks whether an urge helped. setupView chooses the survey id and labels both buttons with their
 * vote counts. Each button then sends its answer together with that id.
 */
package net.garrimex.ui.task.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garrimex.ui.task.ITaskEventListener;
import net.garrimex.utils.ResResolver;

public class TaskUrgingView extends LinearLayout {
    private final Button btnHelpful;
    private final Button btnNotHelpful;
    private ITaskEventListener listener;
    /**
     * Stays 0 until setupView runs. After that it is 2 for an SLA violation and 1 otherwise.
     */
    private int surveyUrgeId;

    public TaskUrgingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView prompt = new TextView(context);
        prompt.setText(ResResolver.getString("garrimex_urge_prompt"));
        // The buttons are created before they are added, because setupView needs them as fields.
        btnHelpful = answerButton(true);
        btnNotHelpful = answerButton(false);
        addView(prompt);
        addView(btnHelpful);
        addView(btnNotHelpful);
    }

    private Button answerButton(final boolean isHelpful) {
        Button button = new Button(getContext());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads surveyUrgeId at click time, so a later setupView changes what gets sent.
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
        // For example, with 3 good votes and 1 bad vote, the labels read the helpful string
        // followed by " (3)" and the not-helpful string followed by " (1)".
        btnHelpful.setText(ResResolver.getString("garrimex_helpful") + " (" + goodFeedbackNum + ")");
        btnNotHelpful.setText(ResResolver.getString("garrimex_not_helpful") + " (" + badFeedbackNum + ")");
    }
}
