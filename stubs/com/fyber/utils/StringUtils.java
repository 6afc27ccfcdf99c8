/*
 * Stand-in for the mediation SDK (an ad service), the host that loads mediation adapters: only the
 * members the adapter uses. Adapters report their state and events to it as log lines, and the
 * sub-adapters keep them in reported for the host to read.
 */
package com.fyber.utils;

public class StringUtils {
	public static boolean nullOrEmpty(String string) {
		return string == null || string.isEmpty();
	}

	public static boolean notNullNorEmpty(String string) {
		return !nullOrEmpty(string);
	}
}
