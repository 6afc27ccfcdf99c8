/*
 * Stand-in for the Fractional Media ad SDK (an ad service): starting always succeeds, a request
 * loads at once on the main looper, and showing a ready ad expands it, rewards the user of a
 * rewarded ad, then collapses it.
 */
package com.fractionalmedia.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final String mAdUnitID;
	private final AdRequestListener mListener;
	private boolean mReadyToShow = false;

	AdRequest(String adUnitID, AdRequestListener listener) {
		mAdUnitID = adUnitID;
		mListener = listener;
		mHandler.post(new Runnable() {
			public void run() {
				mReadyToShow = true;
				mListener.OnLoaded(AdRequest.this);
			}
		});
	}

	public String getAdUnitID() {
		return mAdUnitID;
	}

	public boolean isReadyToShow() {
		return mReadyToShow;
	}

	/** An ad shows once; the user closes it later, on the main looper. */
	public void Show() {
		if (!mReadyToShow) {
			mListener.OnFailed(this, AdZoneError.E_30502);
			return;
		}
		mReadyToShow = false;
		mListener.OnExpanded(this);
		mHandler.post(new Runnable() {
			public void run() {
				if (mListener instanceof RewardedAdRequestListener) {
					((RewardedAdRequestListener) mListener).shouldRewardUser();
				}
				mListener.OnCollapsed(AdRequest.this);
			}
		});
	}
}
