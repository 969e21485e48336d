/*
 * Stand-in for ThinkingData's TDPresetProperties: the device's preset properties, read from Android's
 * APIs when asked for.
 */
package cn.thinkingdata.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TDPresetProperties {
    private static final double GB = 1024.0 * 1024 * 1024;
    public final String installTime;
    public final String systemLanguage;
    public final String networkType;
    public final String deviceId;
    public final String os = "Android";
    public final String osVersion = Build.VERSION.RELEASE;
    public final String manufacture = Build.MANUFACTURER;
    public final String deviceModel = Build.MODEL;
    public final String appVersion;
    public final String bundleId;
    public final String carrier;
    public final String ram;
    public final String disk;
    /** Hours from UTC. */
    public final double zoneOffset;
    public final int screenHeight;
    public final int screenWidth;
    public final boolean isSimulator;
    public final int fps;

    TDPresetProperties(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        installTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(info.firstInstallTime));
        appVersion = info.versionName;
        bundleId = context.getPackageName();
        systemLanguage = Locale.getDefault().getLanguage();
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Any connected network that is not Wi-Fi is reported as MOBILE in this stub, whereas
        // ThinkingData's SDK names the mobile generation, such as 4G.
        networkType = network == null || !network.isConnected() ? "NULL"
                : network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        carrier = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        ram = String.format(Locale.US, "%.1f/%.1f", memory.availMem / GB, memory.totalMem / GB);
        StatFs stat = new StatFs(context.getFilesDir().getPath());
        disk = String.format(Locale.US, "%.1f/%.1f", stat.getAvailableBytes() / GB, stat.getTotalBytes() / GB);
        zoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        isSimulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || "robolectric".equals(Build.FINGERPRINT);
        fps = Math.round(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate());
    }
}
