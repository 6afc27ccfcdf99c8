/*
 * Stand-in for the Nanigans SDK's event parameter (an ad attribution service): a name and a value.
 */
package com.nanigans.android.sdk;

public class NanigansEventParameter {
	private final String mName;
	private final String mValue;

	public NanigansEventParameter(String name, String value) {
		mName = name;
		mValue = value;
	}

	@Override
	public String toString() {
		return mName + "=" + mValue;
	}
}
