package org.torbezo.stardroid.expansion;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The service that downloads the game's expansion files, handed to the downloader library.
 */
public class StardroidDownloaderService extends DownloaderService {
}
