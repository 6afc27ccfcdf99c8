/*
 * Stand-in for the Facebook SDK (a sign-in and social service that cannot be reached here). Its
 * login, share and game-request screens are opened with startActivityForResult; their answer
 * comes back through the activity's onActivityResult to the CallbackManager.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
