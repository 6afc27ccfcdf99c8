/*
 * Stand-in for the APK expansion downloader library (a store download and licence service).
 * Nothing is ever downloaded: the licence check always refuses.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class Helpers {

	/** The file's path in the app's OBB folder. */
	public static String generateSaveFileName(Context c, String fileName) {
		return new File(c.getObbDir(), fileName).getPath();
	}

	/** True when the file is saved with the given size; a file of another size may be deleted. */
	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(c, fileName));
		if (file.exists()) {
			if (file.length() == fileSize) {
				return true;
			}
			if (deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}

	/** Bytes per millisecond as kilobytes per second, e.g. "1.95". */
	public static String getSpeedString(float bytesPerMillisecond) {
		return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
	}

	/** Milliseconds as hours:minutes:seconds, e.g. "1:02:05". */
	public static String getTimeRemaining(long durationInMilliseconds) {
		long seconds = durationInMilliseconds / 1000;
		return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** Byte counts in megabytes, e.g. "150.00MB / 600.00MB". */
	public static String getDownloadProgressString(long overallProgress, long overallTotal) {
		return String.format(Locale.US, "%.2fMB / %.2fMB", overallProgress / 1048576.0, overallTotal / 1048576.0);
	}
}
