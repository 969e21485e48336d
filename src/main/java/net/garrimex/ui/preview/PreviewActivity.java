/*
 * Opens a full-screen preview from a PreviewInfo passed as a serializable extra. It shows an image
 * when the info has no file name. Otherwise it shows a text view with the name and the address.
 */
package net.garrimex.ui.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import net.garrimex.ui.preview.data.PreviewInfo;
import net.garrimex.utils.Styles;

public class PreviewActivity extends AppCompatActivity {
    private static final String EXTRA_INFO = "preview_info";

    public static void startAct(Fragment fragment, PreviewInfo info) {
        // requireContext throws if the fragment is not attached.
        startAct(fragment.requireContext(), info);
    }

    public static void startAct(Context context, PreviewInfo info) {
        context.startActivity(new Intent(context, PreviewActivity.class).putExtra(EXTRA_INFO, info));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startAct is the path that puts this extra.
        PreviewInfo info = (PreviewInfo) getIntent().getSerializableExtra(EXTRA_INFO);
        // A null name is the marker that PreviewInfo.get(url) sets to mean an image.
        if (info.fileName == null) {
            ImageView image = new ImageView(this);
            setContentView(image);
            // The image loads on a background thread, so the view stays empty until the bitmap
            // arrives.
            Styles.loadImage(image, info.url);
        } else {
            TextView text = new TextView(this);
            text.setText(info.fileName + "\n" + info.url);
            setContentView(text);
        }
    }
}
