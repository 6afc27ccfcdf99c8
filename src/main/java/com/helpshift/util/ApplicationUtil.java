/*
 * Reads facts about the app from a Context: its label, loaded through the PackageManager and
 * turned into a String, and whether this process or its caller holds VIBRATE.
 */
package com.helpshift.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationUtil {

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean hasVibratePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
    }
}
