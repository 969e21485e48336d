/*
 * Image view that shows a file reply's content address and counts as loading for as long as it has
 * no drawable.
 */
package net.garrimex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.utils.Styles;

public class GarriMexLoadingImageView extends ImageView {

    public GarriMexLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadIntoImageView(Context context, FileMessage message) {
        // Clearing first makes isLoading true until the background load sets a bitmap. A load that
        // fails leaves it true.
        setImageDrawable(null);
        Styles.loadImage(this, message.getContent());
    }

    public boolean isLoading() {
        return getDrawable() == null;
    }
}
