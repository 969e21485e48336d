/*
 * Draws a task's steps as a vertical list. It marks and colours every step up to the current one
 * and remembers whether the last step was reached.
 */
package net.garrimex.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class StepView extends LinearLayout {
    private boolean finished;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void update(String stayTime, List<String> statusList, int status, String stepColor) {
        // Cleared each time, so repeated updates do not stack rows.
        removeAllViews();
        for (int i = 0; i < statusList.size(); i++) {
            TextView tv = new TextView(getContext());
            // A filled circle marks done and current steps; a hollow circle marks later ones.
            String text = (i <= status ? "\u25CF " : "\u25CB ") + statusList.get(i);
            // The stay time goes on the current step only, and only when it is not empty.
            tv.setText(i == status && !TextUtils.isEmpty(stayTime) ? text + " (" + stayTime + ")" : text);
            // stepColor must parse as a colour, for example "#3F51B5". Later steps keep the
            // default text colour.
            if (i <= status) tv.setTextColor(Color.parseColor(stepColor));
            addView(tv);
        }
        // Uses the same rule as TaskDetailEntity.isTaskFinished: status 2 out of 3 steps is
        // finished.
        finished = status >= statusList.size() - 1;
    }

    public boolean isFinished() {
        return finished;
    }
}
