/*
 * Builds a rating form in code: a prompt, a star bar, one checkbox per reason, a free-text box and
 * a submit button. On submit, the button reports the whole form to the task listener in one call.
 */
package net.garrimex.ui.task.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.garrimex.ui.task.ITaskEventListener;
import net.garrimex.utils.ResResolver;

public class TaskEvaluateServiceView extends LinearLayout {
    private ITaskEventListener listener;

    public TaskEvaluateServiceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        TextView prompt = new TextView(context);
        prompt.setText(ResResolver.getString("garrimex_evaluate_prompt"));
        addView(prompt);
        final RatingBar ratingBar = new RatingBar(context);
        // Allows whole stars only and starts at five, so the int cast on submit loses nothing.
        ratingBar.setStepSize(1);
        ratingBar.setRating(5);
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        final List<CheckBox> reasons = new ArrayList<>();
        // The reasons string holds every choice separated by '|'. split takes a regex, so the bar
        // is escaped. For example, "a|b|c" gives three boxes.
        for (String reason : ResResolver.getString("garrimex_evaluate_reasons").split("\\|")) {
            CheckBox box = new CheckBox(context);
            box.setText(reason);
            reasons.add(box);
            addView(box);
        }
        final EditText etContent = new EditText(context);
        addView(etContent);
        Button submit = new Button(context);
        submit.setText(ResResolver.getString("garrimex_submit"));
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticked reasons are joined with commas in screen order, for example "a,c". With
                // nothing ticked the result is an empty string.
                List<String> ticked = new ArrayList<>();
                for (CheckBox box : reasons) if (box.isChecked()) ticked.add(box.getText().toString());
                // Nothing is sent when no listener has been set.
                if (listener != null) listener.onEvaluated((int) ratingBar.getRating(), TextUtils.join(",", ticked), etContent.getText().toString());
            }
        });
        addView(submit);
    }

    public void setTaskEventListener(ITaskEventListener l) {
        listener = l;
    }
}
