/*
 * Reads the app version, storage, memory and network state for the help-center address, each
 * through a fresh StatFs or system-service call at the moment it is asked. The methods that need a
 * context take it from KGSDK, so KGSDK.init must have run first.
 */
package com.lorlabex.sdk.help_center.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.lorlabex.sdk.KGSDK;

/** The device's data for the help center, read through Android's own services. */
public final class DeviceData {
    /**
     * One mebibyte; the GB value divides by MB * 1024.
     */
    private static final long MB = 1024L * 1024L;

    public static String getVersionName() {
        Context context = KGSDK.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version rather than an exception.
            return "";
        }
    }

    public static long getRomGB() {
        // Integer division truncates: 3 GiB of total bytes gives 3, 3.9 GiB also gives 3, and
        // anything under 1 GiB gives 0.
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes() / (MB * 1024L);
    }

    public static long getRemainingStorageMB() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / MB;
    }

    public static long getRamMB() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) KGSDK.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes, so 4096 MiB of it gives 4096.
        return memoryInfo.totalMem / MB;
    }

    /** wifi, mobile or other, or none when not connected. */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) KGSDK.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing active network and one that is not yet connected both count as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }
}
