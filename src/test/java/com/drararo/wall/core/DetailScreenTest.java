package com.drararo.wall.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.drararo.wall.JD;
import com.drararo.wall.JP;
import com.drararo.wall.KPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest extends WallScreens {

	/** The first picture gallery under v: the screenshots. */
	static Gallery gallery(View v) {
		if (v instanceof Gallery) return (Gallery) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Gallery g = gallery(((ViewGroup) v).getChildAt(i));
				if (g != null) return g;
			}
		}
		return null;
	}

	@Test
	public void detailFromTheListShowsTheOfferAndItsBarFollowsTheDownload() throws Exception {
		KPManager.getInstance(app).showList(app);
		View list = Robolectric.buildActivity(JP.class, shadowOf(app).getNextStartedActivity()).setup().get()
				.getWindow().getDecorView();
		waitFor(() -> list.findViewWithTag(10001) != null);
		list.findViewWithTag(10001).performClick();
		waitFor(() -> find(list, "  查看详情  ") != null);
		find(list, "  查看详情  ").performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("isWlist", false));
		assertEquals(1, AdPrefs.updateActivation(app, 10001, 1));

		JD jd = Robolectric.buildActivity(JD.class, intent).setup().get();
		View root = jd.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("切水果"));
		List<String> shown = texts(root);
		for (String s : new String[] {"经典休闲小游戏", "激活步骤：", "1. 下载并安装\n2. 安装完成即得积分", "版本：1.2",
				"大小：2.0M", "时间：2012-05-01", "语言：中文", "切水果：手指划过屏幕切开水果。", "免费下载"}) {
			assertTrue(s, shown.contains(s));
		}
		// screenshots: placeholders first, then the two downloaded pictures
		Gallery shots = gallery(root);
		assertEquals(2, shots.getAdapter().getCount());
		waitFor(() -> ((Bitmap) shots.getAdapter().getItem(1)).getWidth() == 240);

		((View) find(root, "免费下载").getParent()).performClick();
		assertTrue(texts(root).contains("正在下载"));
		waitFor(() -> texts(root).contains("点击安装"));
		// the list behind follows the same download
		waitFor(() -> find(list, "  点击安装  ") != null);

		// back closes the full-screen pictures first, then the screen
		shots.performItemClick(shots.getChildAt(0), 0, 0);
		assertFalse(texts(root).contains("切水果"));
		assertTrue(jd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(texts(root).contains("切水果"));
		assertFalse(jd.isFinishing());
		jd.onBackPressed();
		assertTrue(jd.isFinishing());
	}

	@Test
	public void detailFromMoreAppsRecordsInTheStoreAndShowsShortIntro() throws Exception {
		AppInfo weather = ApiClient.getInstance(app).fetchAppsWithAction(3, 0, null)[0];
		Intent intent = new Intent(app, JD.class);
		intent.putExtra("message", weather.toMessage());
		intent.putExtra("isWlist", false);
		intent.putExtra("flag", 1);
		intent.putExtra("appState", weather.state);
		com.drararo.wall.view.AppStore.updateRecord(app, weather.id, 1);
		JD jd = Robolectric.buildActivity(JD.class, intent).setup().get();
		View root = jd.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("天气"));
		assertTrue(texts(root).contains("大小：900.0K"));
		assertTrue(texts(root).contains("天气预报"));
		assertFalse(texts(root).contains("激活步骤："));

		((View) find(root, "免费下载").getParent()).performClick();
		waitFor(() -> texts(root).contains("点击安装"));
		assertEquals(3, com.drararo.wall.view.AppStore.updateRecord(app, weather.id, 4));
	}
}
