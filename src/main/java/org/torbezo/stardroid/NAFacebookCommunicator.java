/*
 * Connects native game code to the Facebook Android SDK: static entry points start login, Graph
 * API queries, photo sharing and game request dialogs, and each outcome goes back through the
 * native methods declared at the top. Login, share and request dialogs register their callbacks on
 * the shared Stardroid.callbackManager, so their results depend on the activity passing its
 * activity results to that manager. Before leaving the game screen for login or the request
 * dialog, the code calls blockGLResume(true) on the activity. No session state is kept here; the
 * token is read from AccessToken whenever it is needed.
 */
package org.torbezo.stardroid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class NAFacebookCommunicator {
	
	public static native void fcSessionCallBack(boolean success);
	public static native void userDataFetched(boolean successfull, String username, String userId, String ageRange, String email);
	public static native void userFriendsFetched(boolean successfull);
	/**
	 * Called once per friend entry before userFriendsFetched(true), so the native side sees the
	 * whole list before the completion call.
	 */
	public static native void addFriendToMap(String friendName, String friendId);
	public static native void imagePosted(boolean success);
	public static native void fbDialogDisplayed(boolean successful);
	public static native void tokenRefreshed(boolean success);
	
	public static void openReadSession()
	{
		final AccessToken token = AccessToken.getCurrentAccessToken();
		final Stardroid myActivity = (Stardroid)Cocos2dxActivity.getContext();
		List<String> perms = Arrays.asList("public_profile", "email", "user_friends");
		// Login is needed when there is no token or any of the three permissions is missing; a
		// token holding only public_profile and email still goes through login to obtain
		// user_friends.
		if(token == null ||
		   !token.getPermissions().contains("public_profile") ||
		   !token.getPermissions().contains("email") ||
		   !token.getPermissions().contains("user_friends"))
		{
			LoginManager loginManager = LoginManager.getInstance();
			// Each login outcome maps to fcSessionCallBack, and cancel and error both report
			// false.
			loginManager.registerCallback(Stardroid.callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					fcSessionCallBack(true);
				}

				@Override
				public void onCancel() {
					fcSessionCallBack(false);					
				}

				@Override
				public void onError(FacebookException error) {
					fcSessionCallBack(false);
				}
			});
			myActivity.blockGLResume(true);
			loginManager.logInWithReadPermissions(myActivity, perms);
		}
		else
		{
			// The token already has every permission, so it is refreshed instead of logging in
			// again; tokenRefreshed fires first, then fcSessionCallBack with the same result.
			AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {		
				@Override
				public void OnTokenRefreshed(AccessToken accessToken) {
					tokenRefreshed(true);
					fcSessionCallBack(true);
				}		
				@Override
				public void OnTokenRefreshFailed(FacebookException exception) {
					tokenRefreshed(false);
					fcSessionCallBack(false);
				}
			});
		}
		
	}
	
	public static void fetchUserData()
	{
		// The request is built here but executed with executeAndWait on the GL thread, so the
		// callback and userDataFetched run on that thread.
		final GraphRequest gr = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), 
				new GraphRequest.GraphJSONObjectCallback() {		
					@Override
					public void onCompleted(JSONObject user, GraphResponse response) {
						// On error, all four string arguments are empty.
						if(response.getError() != null)
							userDataFetched(false, "", "", "", "");
						else
						{
							String username = user.optString("name");
							String userId = user.optString("id");
							String email   = user.optString("email");
							JSONObject ageRange = user.optJSONObject("age_range");
							// The age range is passed as text: a missing range gives "[null,
							// null]", and a range with only min 18 gives "[18, null]".
							String rangeString = "[null, null]";
							if(ageRange != null)
							{
								String min = ageRange.optString("min", "null");
								String max = ageRange.optString("max", "null");
								rangeString = "[" + min + ", " + max + "]";
							}
							userDataFetched(true, username, userId, rangeString, email);
						}
					}
				});
		Bundle parameters = new Bundle();
		// The field list must include email and age_range, because the callback reads both.
		parameters.putString("fields", "name,id,email,age_range");
		gr.setParameters(parameters);
		
		((Stardroid)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				gr.executeAndWait();
			}
		});
	}
	
	public static void fetchFriends()
	{
		GraphRequest gr = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONArrayCallback() {					
					@Override
					public void onCompleted(JSONArray friends, GraphResponse response) {
						// On error no addFriendToMap calls are made, only
						// userFriendsFetched(false).
						if(response.getError() != null)
							userFriendsFetched(false);
						else
						{
							int numFriends = friends.length();
							for(int i=0; i<numFriends; i++)
							{
								JSONObject friend = friends.optJSONObject(i);
								// Entries that are not JSON objects are skipped, and they do not
								// count as a failure.
								if(friend != null)
								{
									String friendName = friend.optString("name");
									String friendId = friend.optString("id");
									addFriendToMap(friendName, friendId);
								}
							}
							userFriendsFetched(true);
						}
					}
				});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "name,id");
		gr.setParameters(parameters);
		// executeAndWait runs the request on the calling thread, so every addFriendToMap call and
		// the final userFriendsFetched happen before this method returns.
		gr.executeAndWait();
	}
	
	public static void postPhoto(String path, String caption)
	{
		// A null path, a null caption or no session reports imagePosted(false) at once, before any
		// file is read.
		if(path == null || caption == null || AccessToken.getCurrentAccessToken() == null){
			imagePosted(false);
			return;
		}
		
		Bitmap image = BitmapFactory.decodeFile(path);
		// A file that cannot be decoded into a bitmap is reported the same way as missing input.
		if(image == null)
		{
			imagePosted(false);
			return;
		}
			
		SharePhoto photo = new SharePhoto.Builder()
							.setBitmap(image)
							.build();
		
		final SharePhotoContent content = new SharePhotoContent.Builder()
								.addPhoto(photo)
								.build();
		
		final Stardroid myActivity = (Stardroid) Cocos2dxActivity.getContext();
		final ShareDialog shareDialog = new ShareDialog(myActivity);
		shareDialog.registerCallback(Stardroid.callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				imagePosted(true);
			}

			@Override
			public void onCancel() {
				imagePosted(false);
			}

			@Override
			public void onError(FacebookException error) 
			{
				// Besides reporting failure, an error shows an alert telling the user to install
				// the Facebook app.
				AlertDialogManager.showAlertDialog(Cocos2dxActivity.getContext(), "Facebook", "Please install the Facebook app to share", false);
				imagePosted(false);
			}
		});
		
		// The dialog is shown on the UI thread, and its result arrives later through the callback
		// registered above.
		myActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				shareDialog.show(content);	
			}
		});
	}
	
	/**
	 * Returns true if any trimmed entry contains find as a substring, so "email" matches " email
	 * "; an empty list gives false.
	 */
	private static boolean isStringInList(String find, List<String> list)
	{
		for(String permission : list)
		{
			if(permission.trim().contains(find))
				return true;
		}
		return false;
	}
	
	
	/**
	 * A session counts as open whenever a current token exists, and neither its expiry nor its
	 * permissions are checked.
	 */
	public static boolean isSessionOpened()
	{
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null;
	}
	
	/**
	 * Unlike the refresh in openReadSession, this fires only tokenRefreshed and never
	 * fcSessionCallBack.
	 */
	public static void refreshToken()
	{
		AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
			@Override
			public void OnTokenRefreshed(AccessToken accessToken) {
				tokenRefreshed(true);
			}
			
			@Override
			public void OnTokenRefreshFailed(FacebookException exception) {
				tokenRefreshed(false);
			}
		});
	}
	
	public static void showWebDialog(String title, String message)
	{
		final Stardroid myActivity = (Stardroid) Cocos2dxActivity.getContext();
		
		final GameRequestContent content = new GameRequestContent.Builder()
				.setMessage(message)
				.setTitle(title)
				.build();
				
		 final GameRequestDialog gameRequestDialog = new GameRequestDialog(myActivity);
		gameRequestDialog.registerCallback(Stardroid.callbackManager, new FacebookCallback<GameRequestDialog.Result>(){
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				// Each dialog outcome is posted to the GL thread, so fbDialogDisplayed runs there
				// rather than on the UI thread that delivers the callback.
				myActivity.runOnGLThread(new Runnable(){
					@Override
					public void run()
					{
						fbDialogDisplayed(true);
					}
				});
			}

			@Override
			public void onCancel() {
				myActivity.runOnGLThread(new Runnable(){
					@Override
					public void run()
					{
						fbDialogDisplayed(false);
					}
				});
			}

			@Override
			public void onError(FacebookException error) {
				myActivity.runOnGLThread(new Runnable(){
					@Override
					public void run()
					{
						fbDialogDisplayed(false);
					}
				});
			}
		});
		
		myActivity.blockGLResume(true);
		// The request dialog must be shown from the UI thread.
		myActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				gameRequestDialog.show(content);
			}
		});
	}
	
	/**
	 * Gives the same answer as isSessionOpened.
	 */
	public static boolean isConnected()
	{
		return isSessionOpened();
	}
}
