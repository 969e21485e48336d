/*
 * Asks whether the task was resolved, using a yes button and a no button. Each button reports its
 * fixed answer to whatever listener is set at click time.
 */
package net.garrimex.ui.task.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garrimex.ui.task.ITaskEventListener;
import net.garrimex.utils.ResResolver;

public class TaskResolveConfirmView extends LinearLayout {
    private ITaskEventListener listener;

    public TaskResolveConfirmView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        TextView prompt = new TextView(context);
        prompt.setText(ResResolver.getString("garrimex_resolve_prompt"));
        addView(prompt);
        addView(answerButton("garrimex_yes", true));
        addView(answerButton("garrimex_no", false));
    }

    /**
     * Each button captures its own answer, so yes reports true and no reports false.
     */
    private Button answerButton(String textName, final boolean resolved) {
        Button button = new Button(getContext());
        button.setText(ResResolver.getString(textName));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onResolutionSelected(resolved);
            }
        });
        return button;
    }

    public void setTaskEventListener(ITaskEventListener l) {
        listener = l;
    }
}
