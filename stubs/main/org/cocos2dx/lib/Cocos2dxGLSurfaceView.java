// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: there is no renderer and no GL thread,
// so queueEvent runs the event at once on the caller's thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
	private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		mCocos2dxGLSurfaceView = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mCocos2dxGLSurfaceView;
	}

	public void queueEvent(Runnable r) {
		r.run();
	}
}
