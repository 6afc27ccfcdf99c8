/*
 * Stand-in for the Facebook SDK (a sign-in and social service that cannot be reached here). Its
 * login, share and game-request screens are opened with startActivityForResult; their answer
 * comes back through the activity's onActivityResult to the CallbackManager.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Opens the login screen with the permissions asked for; a successful answer carries the
 * permissions granted under the same "permissions" extra and makes them the current token's.
 */
public class LoginManager {
	private static final int REQUEST_CODE = 0xFB01;
	private static final String PERMISSIONS = "permissions";
	private static final LoginManager sInstance = new LoginManager();

	public static LoginManager getInstance() {
		return sInstance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
			AccessToken.setCurrentAccessToken(new AccessToken(data.getStringArrayListExtra(PERMISSIONS)));
			return new LoginResult();
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		// The SDK's login opens its own Facebook activity or a browser tab; this stub sends an
		// implicit intent with the action com.facebook.LOGIN, so an activity must handle that
		// action or startActivityForResult throws ActivityNotFoundException.
		Intent login = new Intent("com.facebook.LOGIN").putStringArrayListExtra(PERMISSIONS, new ArrayList<String>(permissions));
		activity.startActivityForResult(login, REQUEST_CODE);
	}
}
