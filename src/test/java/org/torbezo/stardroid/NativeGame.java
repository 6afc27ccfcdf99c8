/*
 * Robolectric shadows for the native methods of NAFacebookCommunicator and
 * StardroidExpansionManager, so those classes run without the C++ library. Each shadowed method
 * records its name and arguments as one space-separated line in calls. The list is static and
 * shared by every test in the run, so tests clear it before checking what they caused.
 */
package org.torbezo.stardroid;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.stardroid.expansion.StardroidExpansionManager;

/**
 * Plays the game's C++ library, which owns every native method: each call is printed and kept in
 * calls.
 */
public class NativeGame {
	public static final List<String> calls = new ArrayList<String>();

	/**
	 * Parts are joined by single spaces using each one's string form, so null prints as "null" and
	 * an empty string leaves only its separator: called("x", "", "") gives "x" followed by two
	 * spaces.
	 */
	static void called(Object... call) {
		StringBuilder text = new StringBuilder();
		for (Object part : call) {
			text.append(text.length() == 0 ? "" : " ").append(part);
		}
		System.out.println("native: " + text);
		calls.add(text.toString());
	}

	@Implements(NAFacebookCommunicator.class)
	public static class Facebook {
		@Implementation
		protected static void fcSessionCallBack(boolean success) {
			called("fcSessionCallBack", success);
		}

		@Implementation
		protected static void userDataFetched(boolean successful, String username, String userId, String ageRange, String email) {
			called("userDataFetched", successful, username, userId, ageRange, email);
		}

		@Implementation
		protected static void userFriendsFetched(boolean successful) {
			called("userFriendsFetched", successful);
		}

		@Implementation
		protected static void addFriendToMap(String friendName, String friendId) {
			called("addFriendToMap", friendName, friendId);
		}

		@Implementation
		protected static void imagePosted(boolean success) {
			called("imagePosted", success);
		}

		@Implementation
		protected static void fbDialogDisplayed(boolean successful) {
			called("fbDialogDisplayed", successful);
		}

		@Implementation
		protected static void tokenRefreshed(boolean success) {
			called("tokenRefreshed", success);
		}
	}

	/**
	 * Expansion calls land in the same list, so launch steps such as nativeDoesNotNeedOBB appear
	 * in any test that builds the activity.
	 */
	@Implements(StardroidExpansionManager.class)
	public static class Expansion {
		@Implementation
		protected static void nativeObbMounted(String paths) {
			called("nativeObbMounted", paths);
		}

		@Implementation
		protected static void mountReady() {
			called("mountReady");
		}

		@Implementation
		protected static void nativeDoesNotNeedOBB() {
			called("nativeDoesNotNeedOBB");
		}
	}
}
