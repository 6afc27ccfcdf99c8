/*
 * Checks under Robolectric that the adapter starts only when given an ad zone, makes one
 * sub-adapter per configured zone, and that its interstitial and rewarded video sub-adapters
 * report loads, shows, closes and failures in the order the host expects. Each sub-adapter keeps a
 * reported list of what it told the host, compared here as exact strings. Work the adapters post
 * to the main looper runs only when idle() is called, so every step that may post is followed by
 * it.
 */
package com.fyber.mediation.fractionalmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.fractionalmedia.sdk.AdRequest;
import com.fractionalmedia.sdk.AdZone;
import com.fractionalmedia.sdk.AdZoneError;
import com.fyber.mediation.fractionalmedia.interstitial.FractionalMediaInterstitialMediationAdapter;
import com.fyber.mediation.fractionalmedia.rv.FractionalMediaVideoMediationAdapter;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the mediation SDK, the adapter's host: it starts the adapter and drives its sub-adapters. */
@RunWith(RobolectricTestRunner.class)
public class FractionalMediaMediationAdapterTest {
	/**
	 * A real, fully created Activity, since ad zones and show calls are given one.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final FractionalMediaMediationAdapter adapter = new FractionalMediaMediationAdapter();

	private boolean start(String intAdZone, String rvAdZone) {
		// Both keys are always put, even with null values; the tests show null and empty zones
		// alike leave their sub-adapter null.
		Map<String, Object> configs = new HashMap<String, Object>();
		configs.put(FractionalMediaMediationAdapter.INT_AD_ZONE, intAdZone);
		configs.put(FractionalMediaMediationAdapter.RV_AD_ZONE, rvAdZone);
		boolean started = adapter.startAdapter(activity, configs);
		idle();
		return started;
	}

	private static void idle() {
		// Robolectric's paused main looper runs posted tasks only when asked; idle runs everything
		// due now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The host's call of a protected method of the interstitial adapter, then the main looper's work. */
	private void host(FractionalMediaInterstitialMediationAdapter interstitial, String method, Class<?> parameter) throws Exception {
		// getDeclaredMethod finds the method only where this class itself declares it, not in a
		// superclass; setAccessible lets the test call a protected method as the host would.
		Method call = FractionalMediaInterstitialMediationAdapter.class.getDeclaredMethod(method, parameter);
		call.setAccessible(true);
		call.invoke(interstitial, activity);
		idle();
	}

	@Test
	public void startCreatesOneSubAdapterPerZone() {
		// Empty zones give false and no sub-adapters; the same adapter object is then started
		// again with more zones.
		assertFalse(start("", ""));
		assertNull(adapter.getInterstitialMediationAdapter());
		assertNull(adapter.getVideoMediationAdapter());
		// One zone is enough to start; the null video zone leaves that sub-adapter null until a
		// later start names it.
		assertTrue(start("int-zone", null));
		assertNotNull(adapter.getInterstitialMediationAdapter());
		assertNull(adapter.getVideoMediationAdapter());
		assertTrue(start("int-zone", "rv-zone"));
		assertNotNull(adapter.getVideoMediationAdapter());
	}

	@Test
	public void interstitialLoadsShowsAndCloses() throws Exception {
		start("int-zone", null);
		FractionalMediaInterstitialMediationAdapter interstitial = (FractionalMediaInterstitialMediationAdapter) adapter.getInterstitialMediationAdapter();
		// Showing before checkForAds fails and gives the first reported entry; after checkForAds
		// reports available, the second show reports shown and then closed.
		host(interstitial, "show", Activity.class);
		host(interstitial, "checkForAds", Context.class);
		host(interstitial, "show", Activity.class);
		// OnClicked is the ad SDK's listener callback; calling it with a new interstitial request
		// stands for a tap, reported last as clicked.
		interstitial.OnClicked(AdZone.Interstitial(activity, "int-zone", interstitial));
		assertEquals(Arrays.asList("show error: Interstitial ad is not ready.", "available", "shown", "closed", "clicked"),
				interstitial.reported);
	}

	@Test
	public void rewardedVideoLoadsPlaysRewardsAndCloses() {
		start(null, "rv-zone");
		FractionalMediaVideoMediationAdapter video = (FractionalMediaVideoMediationAdapter) adapter.getVideoMediationAdapter();
		// Same pattern for video: startVideo before videosAvailable reports a video error,
		// videosAvailable validates Success, and the next startVideo reports started, played and
		// engagement closed.
		video.startVideo(activity);
		idle();
		video.videosAvailable(activity);
		idle();
		video.startVideo(activity);
		idle();
		assertEquals(Arrays.asList("video error", "validation Success", "started", "played", "engagement closed"), video.reported);
	}

	@Test
	public void failuresMapToTheHostsStates() {
		start("int-zone", "rv-zone");
		FractionalMediaInterstitialMediationAdapter interstitial = (FractionalMediaInterstitialMediationAdapter) adapter.getInterstitialMediationAdapter();
		FractionalMediaVideoMediationAdapter video = (FractionalMediaVideoMediationAdapter) adapter.getVideoMediationAdapter();
		AdRequest request = AdZone.Rewarded(activity, "rv-zone", video);
		// Every error is fed to both sub-adapters with the same rewarded request, so the two lists
		// show how each maps the same three codes.
		for (AdZoneError error : Arrays.asList(AdZoneError.E_30102, AdZoneError.E_30502, AdZoneError.E_30600)) {
			interstitial.OnFailed(request, error);
			video.OnFailed(request, error);
		}
		// One entry per error, in loop order: E_30102 is not available, E_30502 a show error,
		// E_30600 a request error naming its code.
		assertEquals(Arrays.asList("not available", "show error: Ad request in invalid state to show ad",
				"request error: Ad request error: E_30600"), interstitial.reported);
		// Three errors give four entries, so one of the codes is reported to the host in two
		// steps; the list fixes only their combined order.
		assertEquals(Arrays.asList("validation NoVideoAvailable", "validation Error", "video error",
				"validation NetworkError"), video.reported);
	}
}
