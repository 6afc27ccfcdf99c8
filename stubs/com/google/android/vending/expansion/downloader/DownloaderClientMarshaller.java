/*
 * Stand-in for the APK expansion downloader library (a store download and licence service).
 * Nothing is ever downloaded: the licence check always refuses.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;

	/** Starts the service, which must first check the licence; that check refuses. */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException {
		context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		// The library starts the service only when needed and may return NO_DOWNLOAD_REQUIRED;
		// this stub always starts it, returns LVL_CHECK_REQUIRED and ignores notificationClient.
		context.startService(new Intent(context, serviceClass));
		return LVL_CHECK_REQUIRED;
	}

	/** A connected client hears of the service, then that the licence was refused. */
	public static IStub CreateStub(final IDownloaderClient client, Class<?> serviceClass) {
		final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()));
		return new IStub() {
			public void connect(Context c) {
				client.onServiceConnected(messenger);
				client.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
			}

			public void disconnect(Context c) {
			}

			public Messenger getMessenger() {
				return messenger;
			}
		};
	}
}
