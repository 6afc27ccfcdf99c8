/*
 * Checks the activity's launch and its helpers under Robolectric. With a fixed ANDROID_ID,
 * launching tells the native side that no OBB is needed, then that mounting is ready, and tracks
 * one launch event. Nanigans purchases are tracked in cents, expansion file names and folder
 * listings follow the asserted patterns, mounting clears old paths, and NanoRunnable keeps its
 * constructor arguments.
 */
package org.torbezo.stardroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.provider.Settings;

import com.nanigans.android.sdk.NanigansEventManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torbezo.stardroid.expansion.StardroidExpansionManager;

@RunWith(RobolectricTestRunner.class)
public class StardroidTest {
	private final List<String> tracked = NanigansEventManager.getInstance().trackedEvents;
	private Stardroid activity;

	@Before
	public void launch() {
		NativeGame.calls.clear();
		tracked.clear();
		Context context = RuntimeEnvironment.getApplication();
		// Set before the activity is built, since onCreate reads ANDROID_ID as the tracking user
		// id.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
		activity = Robolectric.buildActivity(Stardroid.class).setup().get();
	}

	@Test
	public void launchTellsNativeNoObbIsNeededAndTracksTheLaunch() {
		assertEquals(Arrays.asList("nativeDoesNotNeedOBB", "mountReady"), NativeGame.calls);
		assertEquals(Arrays.asList("launch [userId=device-42] (user device-42)"), tracked);
	}

	@Test
	public void nanigansTracksTutorialAndPurchaseInCents() {
		tracked.clear();
		NanigansManager.trackTutorial();
		// A price of "4.99" is tracked as 499.0 cents with quantity 1.0; a non-numeric price
		// throws NumberFormatException and tracks nothing.
		NanigansManager.trackPurchase("Gem pack", "4.99");
		try {
			NanigansManager.trackPurchase("Gem pack", "free");
			fail("a non-numeric price throws");
		} catch (NumberFormatException expected) {
		}
		assertEquals(Arrays.asList("USER tutorial [userId=device-42] (user device-42)",
				"purchase 499.0 Gem pack 1.0 (user device-42)"), tracked);
	}

	@Test
	public void expansionFileNamesFoldersAndMountPaths() throws Exception {
		// The name is main or patch, then the version code given, then the package name, ending in
		// .obb.
		assertEquals("main.118.org.torbezo.stardroid.obb", StardroidExpansionManager.getExpansionAPKFileName(activity, true, "118"));
		assertEquals("patch.118.org.torbezo.stardroid.obb", StardroidExpansionManager.getExpansionAPKFileName(activity, false, "118"));

		File obb = activity.getCacheDir();
		new File(obb, "levels").mkdir();
		new File(obb, "music.dat").createNewFile();
		Vector<String> folders = new Vector<String>(Arrays.asList("kept"));
		// listf appends the absolute path of each folder it finds and skips files, keeping entries
		// already in the vector.
		StardroidExpansionManager.listf(obb.getPath(), folders);
		assertEquals(Arrays.asList("kept", new File(obb, "levels").getAbsolutePath()), folders);

		StardroidExpansionManager manager = new StardroidExpansionManager(activity);
		// mountOBBFiles clears paths recorded earlier, as the empty map after the call shows.
		manager.getObbPaths().put("old.obb", "/mnt/old");
		manager.mountOBBFiles();
		assertTrue(manager.getObbPaths().isEmpty());
	}

	@Test
	public void nanoRunnableKeepsItsArgumentsForRun() {
		// The anonymous subclass reads the fields NanoRunnable fills from its constructor: intArg,
		// and stringArgs in the order given.
		NanoRunnable runnable = new NanoRunnable(7, "a", "b") {
			@Override
			public void run() {
				stringArgs.add(intArg + "");
			}
		};
		runnable.run();
		assertEquals(Arrays.asList("a", "b", "7"), runnable.stringArgs);
	}
}
