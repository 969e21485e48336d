/*
 * Permission hooks kept as no-ops.
 */
package net.garrimex.core.util.permission;

/**
 * None is asked for: the system file picker grants access to what it picks.
 */
public class GarriMexPermissions {
    private static final GarriMexPermissions INSTANCE = new GarriMexPermissions();

    public static GarriMexPermissions getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing with the results it is given.
     */
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
    }

    public void recycle() {
    }
}
