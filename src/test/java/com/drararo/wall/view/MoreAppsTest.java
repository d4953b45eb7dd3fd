package com.drararo.wall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drararo.wall.JD;
import com.drararo.wall.JM;
import com.drararo.wall.KPManager;
import com.drararo.wall.core.AppConstants;
import com.drararo.wall.core.AppInfo;
import com.drararo.wall.core.TaskObserverRegistry;
import com.drararo.wall.ui.WallListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.WallServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	private WallServer server;
	private Application app;
	private ActivityController<JM> jm;

	@Before
	public void setUp() throws Exception {
		server = WallServer.start();
		System.setProperty("drararo.wall.address", server.getUrl());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		if (jm != null) jm.destroy();
		server.stop();
		System.clearProperty("drararo.wall.address");
	}

	/** Opens JM with the intent KPManager.showMore sends. */
	private View openMore() {
		KPManager.getInstance(app).showMore(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		jm = Robolectric.buildActivity(JM.class, intent).setup();
		return jm.get().getWindow().getDecorView();
	}

	private void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static <T extends View> List<T> shown(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v) && v.isShown()) out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		for (TextView t : shown(root, TextView.class, new ArrayList<>())) texts.add(t.getText().toString());
		return texts;
	}

	private static AppItemView row(View root, int id) {
		return shown(root, WallListView.class, new ArrayList<>()).get(0).findViewWithTag(id);
	}

	@Test
	public void showMoreListsGamesAndTabSwitchShowsApps() throws Exception {
		View root = openMore();
		waitUntil(() -> texts(root).contains("象棋"));
		assertTrue(texts(root).containsAll(List.of("类型：0", "版本：1.0", "大小：1.17M")));
		assertFalse(texts(root).contains("天气"));
		// the opening was recorded and sent with the list request
		assertEquals(1, server.getOpenCount());
		// icon fetched into the folder the list reads it from
		waitUntil(() -> new File(Environment.getExternalStorageDirectory(),
				AppConstants.iconDirPrefix + "201/icon201.png.dat").exists());

		ViewGroup tab0 = root.findViewWithTag(0);
		tab0.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		waitUntil(() -> texts(root).contains("天气"));
		assertFalse(texts(root).contains("象棋"));
		assertTrue(tab0.getChildAt(0).isSelected());
		// the indicator moved under the first tab
		ViewGroup indicators = (ViewGroup) ((ViewGroup) tab0.getParent().getParent()).getChildAt(1);
		waitUntil(() -> indicators.getChildAt(0).getVisibility() == View.VISIBLE
				&& indicators.getChildAt(1).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void itemClickOpensDetailAndRecordsTheClick() throws Exception {
		View root = openMore();
		waitUntil(() -> texts(root).contains("象棋"));
		WallListView list = shown(root, WallListView.class, new ArrayList<>()).get(0);
		list.performItemClick(list.getChildAt(0), 0, 0);

		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(JD.class.getName(), detail.getComponent().getClassName());
		assertFalse(detail.getBooleanExtra("isWlist", true));
		AppInfo info = new AppInfo();
		assertTrue(info.parse(detail.getStringExtra("message")));
		assertEquals(201, info.id);
		assertEquals("象棋", info.name);
		assertEquals("201,1;", AppStore.takeAllAds(app));
		// a second click on the same app is not counted again
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(AppStore.takeAllAds(app));
	}

	@Test
	public void installedAppGetsTheBadge() throws Exception {
		View root = openMore();
		waitUntil(() -> texts(root).contains("象棋"));
		View badge = ((ViewGroup) row(root, 201).getChildAt(0)).getChildAt(1);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		AppInfo installed = new AppInfo();
		installed.id = 201;
		installed.packageName = "com.example.chess";
		TaskObserverRegistry.notifyComplete(installed);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void serverFailureShowsRetryToast() throws Exception {
		server.setFailing(true);
		View root = openMore();
		waitUntil(() -> "列表未加载成功,请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(texts(root).contains("象棋"));
	}
}
