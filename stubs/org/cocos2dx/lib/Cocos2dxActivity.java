/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not part of this project): a plain
 * Activity that shows an empty FrameLayout where the engine would draw, and runs GL-thread tasks
 * in order on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private static final String TAG = "Cocos2dxActivity";

	public static FrameLayout fLayout;
	private static Cocos2dxActivity sContext;
	private final Handler mGLHandler = new Handler(Looper.getMainLooper());

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		fLayout = new FrameLayout(this);
		setContentView(fLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeGL();
	}

	/** Where the engine would resume its GL view; the stand-in only logs it. */
	protected void resumeGL() {
		Log.i(TAG, "GL resumed");
	}

	public void runOnGLThread(Runnable runnable) {
		// Unlike cocos2d-x, which queues the task onto its GL view's render thread, this stub runs
		// it on the UI thread.
		mGLHandler.post(runnable);
	}
}
