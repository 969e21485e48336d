/*
 * Turns text into a vertical stack of selectable TextViews, one per line.
 */
package net.garrimex.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class RichTextSlicer {

    public static View getRichTextView(Context context, Fragment fragment, String text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // split drops trailing empty strings, so "a\n\n" gives one row while "a\n\nb" keeps the
        // blank middle row.
        for (String line : text.split("\n")) {
            TextView tv = new TextView(context);
            tv.setText(line);
            tv.setTextIsSelectable(true);
            layout.addView(tv);
        }
        return layout;
    }
}
