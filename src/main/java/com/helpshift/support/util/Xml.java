/*
 * Picks the application's launcher image resource: a logo id of zero means the manifest declares
 * no logo, so the icon id is used instead.
 */
package com.helpshift.support.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class Xml {

    /**
     * The application's logo, or its icon when it has no logo.
     */
    public static int getLogoResourceValue(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo.logo != 0 ? applicationInfo.logo : applicationInfo.icon;
    }
}
