/*
 * Stand-in for the Facebook SDK (a sign-in and social service that cannot be reached here). Its
 * login, share and game-request screens are opened with startActivityForResult; their answer
 * comes back through the activity's onActivityResult to the CallbackManager.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class SharePhotoContent extends ShareContent {

	public static class Builder {
		private final SharePhotoContent mContent = new SharePhotoContent();
		private final ArrayList<Bitmap> mPhotos = new ArrayList<Bitmap>();

		public Builder addPhoto(SharePhoto photo) {
			mPhotos.add(photo.mBitmap);
			return this;
		}

		public SharePhotoContent build() {
			mContent.parameters.putParcelableArrayList("photos", mPhotos);
			// Unlike the SDK's, this build returns the same object on every call.
			return mContent;
		}
	}
}
