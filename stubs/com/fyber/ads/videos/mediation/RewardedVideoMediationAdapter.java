/*
 * Stand-in for the mediation SDK (an ad service), the host that loads mediation adapters: only the
 * members the adapter uses. Adapters report their state and events to it as log lines, and the
 * sub-adapters keep them in reported for the host to read.
 */
package com.fyber.ads.videos.mediation;

import android.app.Activity;
import android.content.Context;

import com.fyber.mediation.MediationAdapter;
import com.fyber.utils.FyberLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class RewardedVideoMediationAdapter<V extends MediationAdapter> {
	public final List<String> reported = new ArrayList<String>();
	protected final V mAdapter;

	public RewardedVideoMediationAdapter(V adapter) {
		mAdapter = adapter;
	}

	public abstract void videosAvailable(Context context);

	public abstract void startVideo(Activity activity);

	public abstract void startPrecaching();

	private void report(String event) {
		FyberLogger.i(mAdapter.getName() + " video", event);
		reported.add(event);
	}

	protected void sendValidationEvent(TPNVideoValidationResult result) {
		report("validation " + result);
	}

	protected void notifyVideoStarted() {
		report("started");
	}

	protected void notifyVideoError() {
		report("video error");
	}

	protected void setVideoPlayed() {
		report("played");
	}

	protected void notifyCloseEngagement() {
		report("engagement closed");
	}
}
