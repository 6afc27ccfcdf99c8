/*
 * Stand-in for the APK expansion downloader library (a store download and licence service).
 * Nothing is ever downloaded: the licence check always refuses.
 */
package com.google.android.vending.expansion.downloader;

/** Progress of a download: byte counts, milliseconds left and bytes per millisecond. */
public class DownloadProgressInfo {
	public long mOverallTotal;
	public long mOverallProgress;
	public long mTimeRemaining;
	public float mCurrentSpeed;
}
