/*
 * Holds one static flag, set through setKeepProgressHidden; it starts false and each call replaces
 * it, so the last call wins.
 */
package org.torbezo.stardroid;

/**
 * Android-side state the game shares with the native side.
 */
public class NanoAndroidFunctions {

	/**
	 * True while another screen, such as the expansion downloader, shows its own progress, so the
	 * game's progress indicator stays hidden.
	 */
	private static boolean sKeepProgressHidden = false;

	public static void setKeepProgressHidden(boolean keepHidden) {
		sKeepProgressHidden = keepHidden;
	}
}
