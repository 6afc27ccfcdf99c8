/*
 * Stand-in for the Facebook SDK (a sign-in and social service that cannot be reached here). Its
 * login, share and game-request screens are opened with startActivityForResult; their answer
 * comes back through the activity's onActivityResult to the CallbackManager.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** The signed-in user's token and the permissions it was granted. */
public class AccessToken {
	private static AccessToken sCurrentAccessToken;
	private final Set<String> mPermissions = new HashSet<String>();

	public interface AccessTokenRefreshCallback {
		void OnTokenRefreshed(AccessToken accessToken);

		void OnTokenRefreshFailed(FacebookException exception);
	}

	public AccessToken(Collection<String> permissions) {
		if (permissions != null) {
			mPermissions.addAll(permissions);
		}
	}

	public static AccessToken getCurrentAccessToken() {
		return sCurrentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		sCurrentAccessToken = accessToken;
	}

	public Set<String> getPermissions() {
		return mPermissions;
	}

	/** On the main looper, replaces the current token with a new one of the same permissions. */
	public static void refreshCurrentAccessTokenAsync(final AccessTokenRefreshCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (sCurrentAccessToken == null) {
					callback.OnTokenRefreshFailed(new FacebookException("No current access token to refresh"));
				} else {
					// The real SDK asks Facebook's servers for a fresh token; this stub makes one
					// locally with the same permissions and never fails while a token exists.
					sCurrentAccessToken = new AccessToken(sCurrentAccessToken.mPermissions);
					callback.OnTokenRefreshed(sCurrentAccessToken);
				}
			}
		});
	}
}
