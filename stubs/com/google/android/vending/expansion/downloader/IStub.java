/*
 * Stand-in for the APK expansion downloader library (a store download and licence service).
 * Nothing is ever downloaded: the licence check always refuses.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
	void connect(Context c);

	void disconnect(Context c);

	Messenger getMessenger();
}
