package com.drararo.wall;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.drararo.wall.core.PageListView;
import com.drararo.wall.core.TaskObserverRegistry;

/**
 * List screen showing a single PageListView.
 */
public class JP extends Activity {
	@Override
	public void finish() {
		super.finish();
		// Clears all task observers whenever the list screen closes.
		TaskObserverRegistry.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		setContentView(new PageListView(this,0,null), lllp);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
