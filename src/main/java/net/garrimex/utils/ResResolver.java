/*
 * Looks up resource ids by name and type in the app's package through the stored context. Strings
 * come out in that context's locale. init must run before any other call, because every method
 * uses the static field.
 */
package net.garrimex.utils;

import android.content.Context;

/**
 * Finds resources by name; SupportActivity hands in its context, so strings follow its language.
 */
public class ResResolver {
    private static Context context;

    public static void init(Context c) {
        context = c;
    }

    /**
     * getIdentifier returns 0 for an unknown name. getString then throws
     * Resources.NotFoundException.
     */
    private static int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public static String getString(String name) {
        return context.getString(getId(name, "string"));
    }
}
