/*
 * Reports app events to the Nanigans SDK through its singleton event manager. The activity
 * constructor keeps the application context, and init then starts the SDK with it and stores the
 * user ID. The tracking methods attach that ID to launch and tutorial events. USER_ID is static,
 * so the static trackers use whatever ID the latest init call set.
 */
package org.torbezo.stardroid;

import android.content.Context;

import com.nanigans.android.sdk.NanigansEventManager;
import com.nanigans.android.sdk.NanigansEventParameter;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NanigansManager {

	private static final String TAG = "NanigansManager";
	private static final Integer NAN_APP_ID = 471850;
	private static final String FB_ID = "YOUR_FACEBOOK_APP_ID";
	private static String USER_ID;

	private static Cocos2dxActivity mActivity = null;
	private Context mContext = null;

	public NanigansManager() {
		super();
	}

	public NanigansManager(Cocos2dxActivity cocos2dxActivity) {
		super();
		mContext = cocos2dxActivity.getApplicationContext();
		mActivity = cocos2dxActivity;
	}

	/**
	 * An instance built with the no-argument constructor passes a null context here.
	 */
	public void init(String id) {
		USER_ID = id;
		NanigansEventManager.getInstance().onActivityCreate(mContext, FB_ID, NAN_APP_ID);
		NanigansEventManager.getInstance().setUserId(USER_ID);
		NanigansEventManager.getInstance().setDebug(false);
	}

	public void trackAppLaunch(){
		NanigansEventManager.getInstance().trackAppLaunch(new NanigansEventParameter("userId", USER_ID));
	}
	
	public static void trackTutorial() {
		NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.USER, "tutorial", new NanigansEventParameter("userId", USER_ID));
	}
	
	// Nanigans expects the purchase value in cents
	public static void trackPurchase(String name, String priceInDollars) {
		// Example: "4.99" gives about 499.0 as a float, and rounding below yields 499. Text that
		// is not a number throws NumberFormatException.
		Float priceInCents = Float.parseFloat(priceInDollars) * 100;
		// Math.round turns the float into a whole number of cents, which is boxed back into a
		// Float. The quantity is always 1.0.
		NanigansEventManager.getInstance().trackPurchase	(Float.valueOf(Math.round(priceInCents)), name, 1.0);
	}

}
