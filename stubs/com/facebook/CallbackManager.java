/*
 * Stand-in for the Facebook SDK (a sign-in and social service that cannot be reached here). Its
 * login, share and game-request screens are opened with startActivityForResult; their answer
 * comes back through the activity's onActivityResult to the CallbackManager.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ObjIntConsumer;

/** Hands each screen's answer to the callback registered for its request code. */
public class CallbackManager {
	private final Map<Integer, ObjIntConsumer<Intent>> mCallbacks = new HashMap<Integer, ObjIntConsumer<Intent>>();

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	/** An answer with an "error" extra gives onError, RESULT_OK onSuccess, any other onCancel. */
	public <RESULT> void registerCallback(int requestCode, final FacebookCallback<RESULT> callback,
			final Function<Intent, RESULT> result) {
		mCallbacks.put(requestCode, (data, resultCode) -> {
			// The stub picks the outcome only from an "error" extra and the result code; the real
			// SDK reads the result data each screen returns.
			if (data != null && data.hasExtra("error")) {
				callback.onError(new FacebookException(data.getStringExtra("error")));
			} else if (resultCode == Activity.RESULT_OK) {
				callback.onSuccess(result.apply(data == null ? new Intent() : data));
			} else {
				callback.onCancel();
			}
		});
	}

	/** False when no callback waits for that request. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		ObjIntConsumer<Intent> callback = mCallbacks.get(requestCode);
		if (callback == null) {
			return false;
		}
		callback.accept(data, resultCode);
		return true;
	}
}
