/*
 * Stand-in for the Facebook SDK (a sign-in and social service that cannot be reached here). Its
 * login, share and game-request screens are opened with startActivityForResult; their answer
 * comes back through the activity's onActivityResult to the CallbackManager.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
	final Bitmap mBitmap;

	private SharePhoto(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public static class Builder {
		private Bitmap mBitmap;

		public Builder setBitmap(Bitmap bitmap) {
			mBitmap = bitmap;
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(mBitmap);
		}
	}
}
