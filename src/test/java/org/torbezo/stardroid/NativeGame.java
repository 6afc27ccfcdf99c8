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

	static void called(String call) {
		System.out.println("native: " + call);
		calls.add(call);
	}

	@Implements(StardroidExpansionManager.class)
	public static class Expansion {
		@Implementation
		protected static void nativeObbMounted(String paths) {
			called("nativeObbMounted " + paths);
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
