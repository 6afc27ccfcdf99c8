/*
 * Stand-in for the Facebook SDK (a sign-in and social service that cannot be reached here). Its
 * login, share and game-request screens are opened with startActivityForResult; their answer
 * comes back through the activity's onActivityResult to the CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialog<GameRequestContent, GameRequestDialog.Result> {
	/**
	 * Empty in this stub; the SDK's result holds the request id and its recipients.
	 */
	public static class Result {
	}

	public GameRequestDialog(Activity activity) {
		super(activity, "com.facebook.GAME_REQUEST", 0xFB03, Result::new);
	}
}
