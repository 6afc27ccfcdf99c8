/*
 * Stand-in for the Facebook SDK (a sign-in and social service that cannot be reached here). Its
 * login, share and game-request screens are opened with startActivityForResult; their answer
 * comes back through the activity's onActivityResult to the CallbackManager.
 */
package com.facebook.share.model;

public class GameRequestContent extends ShareContent {

	public static class Builder {
		private final GameRequestContent mContent = new GameRequestContent();

		public Builder setMessage(String message) {
			mContent.parameters.putString("message", message);
			return this;
		}

		public Builder setTitle(String title) {
			mContent.parameters.putString("title", title);
			return this;
		}

		public GameRequestContent build() {
			// Unlike the SDK's, this build returns one shared object that later setters change.
			return mContent;
		}
	}
}
