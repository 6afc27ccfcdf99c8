/*
 * Stand-in for the mediation SDK (an ad service), the host that loads mediation adapters: only the
 * members the adapter uses. Adapters report their state and events to it as log lines, and the
 * sub-adapters keep them in reported for the host to read.
 */
package com.fyber.ads.interstitials.mediation;

import android.app.Activity;
import android.content.Context;

import com.fyber.mediation.MediationAdapter;
import com.fyber.utils.FyberLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class InterstitialMediationAdapter<V extends MediationAdapter> {
	public final List<String> reported = new ArrayList<String>();
	protected final V mAdapter;

	public InterstitialMediationAdapter(V adapter) {
		mAdapter = adapter;
	}

	protected abstract void checkForAds(Context context);

	protected abstract void show(Activity activity);

	private void report(String event) {
		FyberLogger.i(mAdapter.getName() + " interstitial", event);
		reported.add(event);
	}

	protected void setAdAvailable() {
		report("available");
	}

	protected void setAdNotAvailable() {
		report("not available");
	}

	protected void setAdError(String message) {
		report("request error: " + message);
	}

	protected void interstitialShown() {
		report("shown");
	}

	protected void interstitialError(String message) {
		report("show error: " + message);
	}

	protected void interstitialClicked() {
		report("clicked");
	}

	protected void interstitialClosed() {
		report("closed");
	}
}
