/*
 * View styling helpers. They fetch images from URLs on background threads and set them on the main
 * thread. They also restyle text and image views and build colours, pixel sizes and plain coloured
 * drawables. Drawable names go through ResResolver, so it must be initialized first.
 */
package net.garrimex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public class Styles {

    public static void loadIcon(ImageView view, String url, boolean show, String fallbackDrawableName, boolean adjustBounds) {
        // show only sets visibility; the image is fetched either way.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        // The fallback shows at once and stays if the URL is empty or the download fails.
        view.setImageResource(ResResolver.getDrawableId(fallbackDrawableName));
        if (!TextUtils.isEmpty(url)) loadImage(view, url);
    }

    public static void loadImage(final ImageView view, final String url) {
        // Each call starts its own thread, so the view keeps its current image until the decode
        // finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode, and the view then keeps
                    // what it already shows.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Network and URL errors are only logged; the caller is not told.
                    Log.e("Styles", "image not loaded: " + url, e);
                }
            }
        }).start();
    }

    public static void reRenderTextView(TextView tv, String text, int color, boolean visible, int sizeSp) {
        // Applies text and colour first, then visibility and a size in sp.
        reRenderTextView(tv, text, color);
        tv.setVisibility(visible ? View.VISIBLE : View.GONE);
        tv.setTextSize(sizeSp);
    }

    public static void reRenderTextView(TextView tv, String text, int color) {
        tv.setText(text);
        tv.setTextColor(color);
    }

    public static void reRenderTextView(TextView tv, String text) {
        tv.setText(text);
    }

    public static void reRenderImageView(ImageView view, String drawableName, int color) {
        view.setImageResource(ResResolver.getDrawableId(drawableName));
        // The colour filter tints the whole drawable with the given colour.
        view.setColorFilter(color);
    }

    public static int getColorWithAlpha(String color, double alpha) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a
        // hex value with no leading '#'.
        int c = Color.parseColor(color);
        // An alpha from 0 to 1 is scaled to 0–255: 0.5 gives 128 (127.5 rounded up) and 1.0 gives
        // 255. The input colour's own alpha is replaced.
        return Color.argb((int) Math.round(alpha * 255), Color.red(c), Color.green(c), Color.blue(c));
    }

    public static int getColor(String color) {
        return Color.parseColor(color);
    }

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels from the current display metrics, which changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to whole pixels: 8 dp at density 2.75 becomes 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns a GradientDrawable with a solid colour and the default rectangle shape. Callers cast
     * it back to set the corners themselves, as BaseRichTextAdapter does.
     */
    public static Drawable getDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }
}
