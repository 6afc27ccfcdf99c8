/*
 * Stand-in for the Facebook SDK (a sign-in and social service that cannot be reached here). Its
 * login, share and game-request screens are opened with startActivityForResult; their answer
 * comes back through the activity's onActivityResult to the CallbackManager.
 */
package com.facebook.share.model;

import android.os.Bundle;

/** What a share or request screen is given to show, as its intent's extras. */
public abstract class ShareContent {
	public final Bundle parameters = new Bundle();
}
