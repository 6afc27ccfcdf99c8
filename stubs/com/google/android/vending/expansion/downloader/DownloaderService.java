/*
 * Stand-in for the APK expansion downloader library (a store download and licence service).
 * Nothing is ever downloaded: the licence check always refuses.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The download service's base; a started service stops at once, as its licence check refuses. */
public abstract class DownloaderService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
