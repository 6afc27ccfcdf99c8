/*
 * Stand-in for the Facebook SDK (a sign-in and social service that cannot be reached here). Its
 * login, share and game-request screens are opened with startActivityForResult; their answer
 * comes back through the activity's onActivityResult to the CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

import java.util.function.Supplier;

/** A screen that is given the content to show and answers with RESULT once the user is done. */
abstract class FacebookDialog<CONTENT extends ShareContent, RESULT> {
	private final Activity mActivity;
	private final String mScreen;
	private final int mRequestCode;
	private final Supplier<RESULT> mResult;

	FacebookDialog(Activity activity, String screen, int requestCode, Supplier<RESULT> result) {
		mActivity = activity;
		mScreen = screen;
		mRequestCode = requestCode;
		mResult = result;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
		// The answer's intent data is ignored, so every success gives a new empty RESULT, where
		// the SDK's results carry ids read from the answer.
		callbackManager.registerCallback(mRequestCode, callback, data -> mResult.get());
	}

	public void show(CONTENT content) {
		mActivity.startActivityForResult(new Intent(mScreen).putExtras(content.parameters), mRequestCode);
	}
}
