package net.garrimex.core.util.permission;

/**
 * The support's runtime permissions: none is ever asked for, as the system file picker grants
 * access to what it picks, so there is nothing to answer or release.
 */
public class GarriMexPermissions {
    private static final GarriMexPermissions INSTANCE = new GarriMexPermissions();

    public static GarriMexPermissions getInstance() {
        return INSTANCE;
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
    }

    public void recycle() {
    }
}
