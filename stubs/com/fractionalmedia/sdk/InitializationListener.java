/*
 * Stand-in for the Fractional Media ad SDK (an ad service): starting always succeeds, a request
 * loads at once on the main looper, and showing a ready ad expands it, rewards the user of a
 * rewarded ad, then collapses it.
 */
package com.fractionalmedia.sdk;

public interface InitializationListener {
	void onSuccess();

	void onFailure(AdZoneError adZoneError);
}
