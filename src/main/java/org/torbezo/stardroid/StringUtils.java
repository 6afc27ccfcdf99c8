/*
 * Joins a Vector's strings in iteration order with String.join; a null element becomes "null".
 */
package org.torbezo.stardroid;

import java.util.Vector;

public class StringUtils {

	/**
	 * Joins the strings in order with the separator between them; an empty vector gives "".
	 */
	public static String join(Vector<String> strings, String separator) {
		return String.join(separator, strings);
	}
}
