package org.torbezo.stardroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/**
	 * Holds the three permissions the tests need; with them openReadSession opens no login screen.
	 */
	private static final AccessToken FULL_TOKEN = new AccessToken(Arrays.asList("public_profile", "email", "user_friends"));
	private Stardroid activity;

	@Before
	public void launch() {
		AccessToken.setCurrentAccessToken(null);
		GraphRequest.setServerData(null, null);
		activity = Robolectric.buildActivity(Stardroid.class).setup().get();
		// Launching the activity makes native calls of its own, which are dropped so each test
		// sees only its own.
		NativeGame.calls.clear();
	}

	/** Answers the screen the game opened last, as the user would, and returns its intent. */
	private Intent answer(int resultCode, Intent data) {
		// Takes the oldest screen started for result; it throws if none is waiting.
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// receiveResult routes the answer through the activity's onActivityResult, as Android
		// would.
		shadowOf(activity).receiveResult(screen.intent, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
		return screen.intent;
	}

	private void assertCalls(String... calls) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(calls), NativeGame.calls);
	}

	@Test
	public void openReadSessionLogsInUnlessTheTokenHasAllPermissions() {
		assertFalse(NAFacebookCommunicator.isSessionOpened());
		NAFacebookCommunicator.openReadSession();
		// With no token, the login screen opens, and cancelling it reports fcSessionCallBack
		// false.
		answer(Activity.RESULT_CANCELED, null);

		AccessToken.setCurrentAccessToken(new AccessToken(Arrays.asList("public_profile", "email")));
		// A token missing user_friends still leads to the login screen.
		NAFacebookCommunicator.openReadSession();
		Intent login = shadowOf(activity).peekNextStartedActivityForResult().intent;
		// Answering OK with the login intent itself completes the login; afterwards the current
		// token holds user_friends as well.
		answer(Activity.RESULT_OK, login);
		assertCalls("fcSessionCallBack false", "fcSessionCallBack true");
		assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("user_friends"));
		assertTrue(NAFacebookCommunicator.isConnected());

		NativeGame.calls.clear();
		// Now every permission is present: no screen opens, the token is refreshed first and the
		// session callback reports true after it.
		NAFacebookCommunicator.openReadSession();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertCalls("tokenRefreshed true", "fcSessionCallBack true");
	}

	@Test
	public void refreshTokenFailsWithoutAToken() {
		// With no token the posted refresh fails, so the game hears false.
		NAFacebookCommunicator.refreshToken();
		assertCalls("tokenRefreshed false");
	}

	@Test
	public void fetchUserDataReportsTheProfileOrAnError() throws Exception {
		// Without a token the fetch reports false with four empty strings, which is why the
		// recorded line ends in four spaces.
		NAFacebookCommunicator.fetchUserData();
		AccessToken.setCurrentAccessToken(FULL_TOKEN);
		// age_range min 21 becomes the text "[21, null]", with null for the missing max; a profile
		// without age_range gives "[null, null]", and gender is ignored.
		GraphRequest.setServerData(new JSONObject("{name: 'Ann', id: '7', email: 'ann@example.org', age_range: {min: 21}}"), null);
		NAFacebookCommunicator.fetchUserData();
		// Lets the first request finish before the server data is replaced for the second.
		shadowOf(Looper.getMainLooper()).idle();
		GraphRequest.setServerData(new JSONObject("{name: 'Bo', id: '8', email: 'bo@example.org', gender: 'm'}"), null);
		NAFacebookCommunicator.fetchUserData();
		assertCalls("userDataFetched false    ", "userDataFetched true Ann 7 [21, null] ann@example.org",
				"userDataFetched true Bo 8 [null, null] bo@example.org");
	}

	@Test
	public void fetchFriendsAddsEachFriendObjectThenReports() throws Exception {
		AccessToken.setCurrentAccessToken(FULL_TOKEN);
		// The string item is skipped; each object friend is added by name and id before the single
		// userFriendsFetched true.
		GraphRequest.setServerData(null, new JSONArray("[{name: 'Cy', id: '9'}, 'not a friend', {name: 'Di', id: '10'}]"));
		NAFacebookCommunicator.fetchFriends();
		// An empty friend list still succeeds, while no list at all reports false.
		GraphRequest.setServerData(null, new JSONArray());
		NAFacebookCommunicator.fetchFriends();
		GraphRequest.setServerData(null, null);
		NAFacebookCommunicator.fetchFriends();
		assertCalls("addFriendToMap Cy 9", "addFriendToMap Di 10", "userFriendsFetched true",
				"userFriendsFetched true", "userFriendsFetched false");
	}

	@Test
	public void postPhotoSharesAnImageOrFails() throws Exception {
		// A real 4 by 4 PNG on disk, so the path points at a decodable image.
		File image = new File(activity.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Without a token, and then with a token but a null caption, postPhoto reports false and
		// opens no share screen.
		NAFacebookCommunicator.postPhoto(image.getPath(), "caption");
		AccessToken.setCurrentAccessToken(FULL_TOKEN);
		NAFacebookCommunicator.postPhoto(image.getPath(), null);
		assertNull(shadowOf(activity).peekNextStartedActivityForResult());
		assertCalls("imagePosted false", "imagePosted false");

		NativeGame.calls.clear();
		// With a token and a caption, a share screen with action com.facebook.SHARE opens and OK
		// reports true.
		NAFacebookCommunicator.postPhoto(image.getPath(), "caption");
		assertEquals("com.facebook.SHARE", answer(Activity.RESULT_OK, null).getAction());
		NAFacebookCommunicator.postPhoto(image.getPath(), "caption");
		// An error extra reports false and shows an alert asking for the Facebook app.
		answer(Activity.RESULT_OK, new Intent().putExtra("error", "no app"));
		assertCalls("imagePosted true", "imagePosted false");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please install the Facebook app to share", shadowOf(alert).getMessage());
	}

	@Test
	public void showWebDialogReportsOnlyTheDialogsResult() {
		// The request dialog reports nothing until its screen answers; its intent carries the
		// message as an extra.
		NAFacebookCommunicator.showWebDialog("Help!", "Send me fuel");
		assertCalls();
		Intent request = answer(Activity.RESULT_OK, null);
		assertEquals("Send me fuel", request.getStringExtra("message"));
		NAFacebookCommunicator.showWebDialog("Help!", "Send me fuel");
		// Cancelling the dialog reports false.
		answer(Activity.RESULT_CANCELED, null);
		assertCalls("fbDialogDisplayed true", "fbDialogDisplayed false");
	}
}
