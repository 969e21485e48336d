package net.garrimex.init;

import android.content.Context;
import android.content.Intent;

import net.garrimex.config.LoginConfig;
import net.garrimex.ui.SupportActivity;

/**
 * The support's entry points: who is logged in, opening the support screen and its language.
 */
public class GarriMexSupport {
    private static LoginConfig loginConfig;
    private static String language;

    /**
     * Keeps the player for the support's requests. A later login replaces the earlier one.
     */
    public static void login(LoginConfig config) {
        loginConfig = config;
    }

    /**
     * The logged-in player, or null before login.
     */
    public static LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public static void show(Context context, String taskCode) {
        context.startActivity(new Intent(context, SupportActivity.class).putExtra("task_code", taskCode));
    }

    /**
     * The support screen's language (a language tag such as "fr"), from the next time it opens.
     */
    public static void updateSDKLanguage(String lang) {
        language = lang;
    }

    public static String getLanguage() {
        return language;
    }
}
