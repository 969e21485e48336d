/*
 * Opens a URL in whichever app handles a VIEW intent. If no app handles it, startActivity throws
 * ActivityNotFoundException.
 */
package net.garrimex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppInfoUtil {

    public static void openWithBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
