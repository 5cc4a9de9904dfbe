// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: the engine is not rebuilt here.
// It only creates the game's view and shows it, so that the activity built on it runs.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
	}
}
