package net.garrimex.init;

import android.content.Context;

import net.garrimex.config.LoginConfig;

/**
 * The support's entry points: who is logged in, opening the support screen and its language.
 */
public class GarriMexSupport {
    private static LoginConfig loginConfig;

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
        // support issue: opens the support activity on the task
    }

    public static void updateSDKLanguage(String language) {
        // support issue: the language of the support activity's resources
    }
}
