/*
 * Stand-in for the mediation SDK (an ad service), the host that loads mediation adapters: only the
 * members the adapter uses. Adapters report their state and events to it as log lines, and the
 * sub-adapters keep them in reported for the host to read.
 */
package com.fyber.ads.videos.mediation;

public enum TPNVideoValidationResult {
	Success, Error, NoVideoAvailable, NetworkError
}
