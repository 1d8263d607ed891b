// Stand-in for the Cocos2d-x engine's GL view: there is no GL thread here, so a queued event runs at once.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxGLSurfaceView {
	private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView = null;

	public Cocos2dxGLSurfaceView(Context context) {
		mCocos2dxGLSurfaceView = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mCocos2dxGLSurfaceView;
	}

	public void queueEvent(Runnable runnable) {
		runnable.run();
	}
}
