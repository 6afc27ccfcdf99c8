/*
 * Stand-in for the Facebook SDK (a sign-in and social service that cannot be reached here). Its
 * login, share and game-request screens are opened with startActivityForResult; their answer
 * comes back through the activity's onActivityResult to the CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog extends FacebookDialog<SharePhotoContent, Sharer.Result> {
	public ShareDialog(Activity activity) {
		super(activity, "com.facebook.SHARE", 0xFB02, Sharer.Result::new);
	}
}
