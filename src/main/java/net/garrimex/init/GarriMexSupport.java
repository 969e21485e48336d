/*
 * Static entry point for the host app. It stores the login and the language, which other classes
 * read later, and opens the support screen for one task. Call login and updateSDKLanguage before
 * show, because BackendClient reads the login on each request and SupportActivity reads the
 * language when it attaches its context.
 */
package net.garrimex.init;

import android.content.Context;
import android.content.Intent;

import net.garrimex.config.LoginConfig;
import net.garrimex.ui.SupportActivity;

public class GarriMexSupport {
    private static LoginConfig loginConfig;
    private static String language;

    public static void login(LoginConfig config) {
        loginConfig = config;
    }

    public static LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public static void show(Context context, String taskCode) {
        // The task code travels as the "task_code" extra. SupportActivity passes all the extras
        // unchanged to TaskDetailFragment.
        context.startActivity(new Intent(context, SupportActivity.class).putExtra("task_code", taskCode));
    }

    public static void updateSDKLanguage(String lang) {
        language = lang;
    }

    public static String getLanguage() {
        return language;
    }
}
