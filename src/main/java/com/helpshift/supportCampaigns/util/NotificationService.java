/*
 * A started service with no binding: onBind returns null, so clients can start it but never bind
 * to it.
 */
package com.helpshift.supportCampaigns.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by a campaign notification's background action button.
 */
public class NotificationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
