/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib): a plain Activity
 * that hosts the native game. The engine's GL surface and renderer are not rebuilt.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
