/*
 * Stand-in for the Fractional Media ad SDK (an ad service): starting always succeeds, a request
 * loads at once on the main looper, and showing a ready ad expands it, rewards the user of a
 * rewarded ad, then collapses it.
 */
package com.fractionalmedia.sdk;

public enum AdZoneError {
	E_30000, E_30102, E_30400, E_30502, E_30600, E_30700
}
