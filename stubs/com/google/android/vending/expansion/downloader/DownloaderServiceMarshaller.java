/*
 * Stand-in for the APK expansion downloader library (a store download and licence service).
 * Nothing is ever downloaded: the licence check always refuses.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;
import android.util.Log;

public class DownloaderServiceMarshaller {

	/** The service never downloads, so its requests change nothing. */
	public static IDownloaderService CreateProxy(Messenger serviceMessenger) {
		return new IDownloaderService() {
			public void requestPauseDownload() {
				Log.i("DownloaderService", "pause: nothing is downloading");
			}

			public void requestContinueDownload() {
				Log.i("DownloaderService", "continue: the licence was refused");
			}

			public void setDownloadFlags(int flags) {
			}

			public void onClientUpdated(Messenger clientMessenger) {
			}
		};
	}
}
