/*
 * Stand-in for the Cocos2d-x engine's Java activity (not served by any registry). It only lets the
 * project's code run: it shows the GL view and runs GL-thread work on the main looper. No engine,
 * no renderer.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	private final Handler mGLThread = new Handler(Looper.getMainLooper());

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(onCreateGLSurfaceView());
		setContentView(frameLayout);
	}

	public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/**
	 * This stub posts to the main looper, whereas Cocos2d-x queues the work on the GL thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		mGLThread.post(runnable);
	}
}
