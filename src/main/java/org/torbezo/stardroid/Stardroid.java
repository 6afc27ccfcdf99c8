/*
 * onCreate sets things up in a fixed order: the callback manager, then the expansion check, then
 * Nanigans init before the launch is tracked. The downloader connection follows visibility, made
 * in onResume and dropped in onStop.
 */
package org.torbezo.stardroid;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.CallbackManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.torbezo.stardroid.expansion.StardroidExpansionManager;

/**
 * The game's activity: checks the expansion files, keeps the downloader connected while it is
 * shown and starts the Nanigans tracking with the device's id. Facebook screens answer through
 * onActivityResult to callbackManager.
 */
public class Stardroid extends Cocos2dxActivity {

	/**
	 * Static, so each onCreate replaces the manager for every reader of this field.
	 */
	public static CallbackManager callbackManager;

	private StardroidExpansionManager mExpansionManager;
	private boolean mBlockGLResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callbackManager = CallbackManager.Factory.create();
		mExpansionManager = new StardroidExpansionManager(this);
		mExpansionManager.checkExpansionFiles();
		NanigansManager nanigansManager = new NanigansManager(this);
		// The device's ANDROID_ID becomes the tracking user id; init runs before trackAppLaunch so
		// the launch event carries it.
		nanigansManager.init(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		nanigansManager.trackAppLaunch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mExpansionManager.connectWithDownloader();
	}

	/**
	 * Set while a Facebook screen covers the game: the next resume leaves the engine as it is and
	 * clears the flag.
	 */
	public void blockGLResume(boolean block) {
		mBlockGLResume = block;
	}

	@Override
	protected void resumeGL() {
		// One-shot: the flag is cleared here, so only the first resume after blockGLResume(true)
		// is skipped and later ones resume the engine.
		if (mBlockGLResume) {
			mBlockGLResume = false;
		} else {
			super.resumeGL();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, answers from Facebook screens started by this activity would
		// never reach their registered callbacks.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		mExpansionManager.disconnectFromDownloader();
		super.onStop();
	}
}
