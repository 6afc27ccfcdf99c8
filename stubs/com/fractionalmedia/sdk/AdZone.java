/*
 * Stand-in for the Fractional Media ad SDK (an ad service): starting always succeeds, a request
 * loads at once on the main looper, and showing a ready ad expands it, rewards the user of a
 * rewarded ad, then collapses it.
 */
package com.fractionalmedia.sdk;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AdZone {
	public static String getVersion() {
		return "stand-in";
	}

	public static void Start(Application application, InitializationListener listener, Map<String, Object> configurations) {
		listener.onSuccess();
	}

	public static AdRequest Interstitial(Context context, String adUnitID, AdRequestListener listener) {
		return new AdRequest(adUnitID, listener);
	}

	public static AdRequest Rewarded(Context context, String adUnitID, RewardedAdRequestListener listener) {
		return new AdRequest(adUnitID, listener);
	}
}
