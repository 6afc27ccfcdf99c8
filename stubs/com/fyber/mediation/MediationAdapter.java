/*
 * Stand-in for the mediation SDK (an ad service), the host that loads mediation adapters: only the
 * members the adapter uses. Adapters report their state and events to it as log lines, and the
 * sub-adapters keep them in reported for the host to read.
 */
package com.fyber.mediation;

import android.app.Activity;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;

import java.util.Map;
import java.util.Set;

public abstract class MediationAdapter {

	public abstract boolean startAdapter(Activity activity, Map<String, Object> configs);

	public abstract String getName();

	public abstract String getVersion();

	protected abstract RewardedVideoMediationAdapter<? extends MediationAdapter> getVideoMediationAdapter();

	protected abstract InterstitialMediationAdapter<? extends MediationAdapter> getInterstitialMediationAdapter();

	protected abstract BannerMediationAdapter<? extends MediationAdapter> getBannerMediationAdapter();

	protected abstract Set<?> getListeners();

	/** The value under key when it is of that type, else null. */
	protected static <T> T getConfiguration(Map<String, Object> configs, String key, Class<T> type) {
		Object value = configs.get(key);
		return type.isInstance(value) ? type.cast(value) : null;
	}
}
