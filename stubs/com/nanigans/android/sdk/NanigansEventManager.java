/*
 * Stand-in for the Nanigans SDK (an ad attribution service): each tracked event is logged and
 * kept in trackedEvents with its parameters; nothing is sent anywhere.
 */
package com.nanigans.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One shared instance tags each event string with the user ID set last ("user null" before
 * setUserId is called), and setDebug ignores its flag.
 */
public class NanigansEventManager {
	private static final String TAG = "NanigansEventManager";
	private static final NanigansEventManager sInstance = new NanigansEventManager();

	public enum TYPE { USER }

	public final List<String> trackedEvents = new ArrayList<String>();
	private String mUserId;

	public static NanigansEventManager getInstance() {
		return sInstance;
	}

	public void onActivityCreate(Context context, String fbAppId, Integer nanAppId) {
		Log.i(TAG, "app " + nanAppId + ", Facebook app " + fbAppId);
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void setDebug(boolean debug) {
	}

	public void trackAppLaunch(NanigansEventParameter... parameters) {
		track("launch " + Arrays.toString(parameters));
	}

	public void trackNanigansEvent(TYPE type, String name, NanigansEventParameter... parameters) {
		track(type + " " + name + " " + Arrays.toString(parameters));
	}

	public void trackPurchase(Float value, String sku, Double quantity) {
		track("purchase " + value + " " + sku + " " + quantity);
	}

	private void track(String event) {
		event += " (user " + mUserId + ")";
		Log.i(TAG, event);
		trackedEvents.add(event);
	}
}
