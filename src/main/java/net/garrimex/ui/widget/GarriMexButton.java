/*
 * Button that can switch to a compact style through one chained call.
 */
package net.garrimex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GarriMexButton extends Button {

    public GarriMexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses 12sp text and drops both minimum heights to 0, so the button can shrink to its content.
     * It returns itself for chaining.
     */
    public GarriMexButton useSmallSize() {
        setTextSize(12);
        setMinHeight(0);
        setMinimumHeight(0);
        return this;
    }
}
