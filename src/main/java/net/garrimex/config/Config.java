/*
 * Shared UI defaults held in public static fields. Any code may change them at run time, and every
 * later reader sees the change.
 */
package net.garrimex.config;

/**
 * Colours are "#RRGGBB"; avatars are image addresses, "" for the built-in drawables.
 */
public class Config {
    public static class Colors {
        public static String textColor = "#333333";
        public static String iconColor = "#666666";
        public static String titleColor = "#222222";
        public static String backgroundColor = "#E6E6E6";
        public static double backgroundAlpha = 0.5;
        public static String stepColor = "#2E7D32";
        public static float fontScale = 1.0f;
    }

    public static class Avatars {
        public static String agentAvatar = "";
        public static String userAvatar = "";
    }

    public static class Attachments {
        /**
         * Comma-separated extensions, each with its leading dot.
         */
        public static String fileFormats = ".jpg,.jpeg,.png,.gif,.pdf";
    }
}
