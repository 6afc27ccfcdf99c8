package org.torbezo.stardroid;

import android.os.Bundle;
import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.torbezo.stardroid.expansion.StardroidExpansionManager;

/**
 * The game's activity: checks the expansion files, keeps the downloader connected while it is
 * shown and starts the Nanigans tracking with the device's id.
 */
public class Stardroid extends Cocos2dxActivity {

	private StardroidExpansionManager mExpansionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mExpansionManager = new StardroidExpansionManager(this);
		mExpansionManager.checkExpansionFiles();
		NanigansManager nanigansManager = new NanigansManager(this);
		nanigansManager.init(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		nanigansManager.trackAppLaunch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mExpansionManager.connectWithDownloader();
	}

	@Override
	protected void onStop() {
		mExpansionManager.disconnectFromDownloader();
		super.onStop();
	}
}
