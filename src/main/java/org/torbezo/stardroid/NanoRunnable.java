/*
 * Holds one int and its own list copied from any string arguments; run is empty, so the work must
 * come from an overriding run.
 */
package org.torbezo.stardroid;

import java.util.ArrayList;
import java.util.List;

public class NanoRunnable implements Runnable {
	public final int intArg;
	public final List<String> stringArgs;
	
	public NanoRunnable(int i, String... s)
	{
		this.stringArgs = new ArrayList<String>();
		for(int j=0; j<s.length; j++)
			this.stringArgs.add(s[j]);
		this.intArg = i;
	}
	
	public void run(){}
}
