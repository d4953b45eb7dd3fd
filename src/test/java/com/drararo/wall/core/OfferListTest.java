package com.drararo.wall.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.drararo.wall.JP;
import com.drararo.wall.JS;
import com.drararo.wall.KPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OfferListTest extends WallScreens {

	/** JP as KPManager.showList starts it; returns its root view once the offer label is shown. */
	View openList(String label) throws Exception {
		KPManager.getInstance(app).setProperties(app, "0", "j-appchina", "分");
		KPManager.getInstance(app).showList(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		View root = Robolectric.buildActivity(JP.class, intent).setup().get().getWindow().getDecorView();
		if (label != null) waitFor(() -> texts(root).contains(label));
		return root;
	}

	/** Expands the offer's row and presses its action button, showing the given text. */
	static void action(View root, int id, String button) throws Exception {
		root.findViewWithTag(id).performClick();
		waitFor(() -> find(root.findViewWithTag(id), button) != null);
		find(root.findViewWithTag(id), button).performClick();
	}

	/** A finger drags the list upwards, as a user scrolling to its end. */
	static void drag(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		for (int y = 180; y >= 20; y -= 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 20, 0));
	}

	@Test
	public void offersShowRowExpandsActionDownloadsAndPageTwoComesAtTheEnd() throws Exception {
		server.setPageSize(1);
		View root = openList("安装即送积分");
		assertTrue(texts(root).contains("经典休闲小游戏"));
		assertTrue(texts(root).contains("100分"));
		// the page's reply starts JS (model 3), which tells the header how many activations remain
		Intent js = shadowOf(app).getNextStartedService();
		assertEquals(3, js.getIntExtra("model", 0));
		Robolectric.buildService(JS.class, js).create().startCommand(0, 1);
		assertTrue(texts(root).contains("您还可以激活5"));

		assertNull(find(root, "  查看详情  "));
		action(root, 10001, "  点击下载  ");
		assertTrue(texts(root).contains("  查看详情  "));
		waitFor(() -> find(root, "  点击安装  ") != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "download/jfq/10001/fruitcut.apk");
		assertTrue(apk.exists());
		boolean installer = false;
		for (Intent i : started()) {
			installer |= Intent.ACTION_VIEW.equals(i.getAction()) && i.getData().getPath().equals(apk.getPath());
		}
		assertTrue(installer);

		// the end of the list asks for the second page, carrying the download's records
		drag((ListView) root.findViewWithTag(10001).getParent());
		waitFor(() -> texts(root).contains("打开即送积分"));
		assertEquals(3, server.getState(10001));
	}

	@Test
	public void secondRowExpandingFoldsTheFirst() throws Exception {
		View root = openList("打开即送积分");
		root.findViewWithTag(10001).performClick();
		waitFor(() -> find(root, "  查看详情  ") != null);
		root.findViewWithTag(10002).performClick();
		waitFor(() -> texts(root.findViewWithTag(10002)).contains("  查看详情  "));
		assertFalse(texts(root.findViewWithTag(10001)).contains("  查看详情  "));
	}

	@Test
	public void installedOfferGoesLastAndOpensDownloadedOneInstalls() throws Exception {
		PackageInfo fruit = new PackageInfo();
		fruit.packageName = "com.example.fruitcut";
		shadowOf(app.getPackageManager()).installPackage(fruit);
		ComponentName main = new ComponentName(fruit.packageName, "com.example.fruitcut.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		File apk = new File(Environment.getExternalStorageDirectory(), "download/jfq/10002/notes.apk");
		apk.getParentFile().mkdirs();
		new FileOutputStream(apk).close();

		View root = openList("打开即送积分");
		ListView list = (ListView) root.findViewWithTag(10001).getParent();
		assertEquals(10002, list.getChildAt(0).getTag());
		started();
		action(root, 10002, "  点击安装  ");
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(apk.getPath(), started().get(0).getData().getPath());
		action(root, 10001, "  点击打开  ");
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(main, started().get(0).getComponent());
	}

	@Test
	public void unmountedStorageAndFailedPageAreToldToTheUser() throws Exception {
		View root = openList("安装即送积分");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		action(root, 10001, "  点击下载  ");
		waitFor(() -> "SD卡存储被挂载，不能正常下载！".equals(ShadowToast.getTextOfLatestToast()));

		server.setFailing(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openList(null);
		waitFor(() -> "列表未加载成功,请重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void expiredCacheIsRenewedBeforeTheList() throws Exception {
		File base = new File(Environment.getExternalStorageDirectory(), "download/jfq");
		File stale = new File(base, "10001/old.png.dat");
		stale.getParentFile().mkdirs();
		new FileOutputStream(stale).close();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(base, "timestamp")))) {
			out.writeUTF(String.valueOf(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000));
		}
		openList("安装即送积分");
		assertFalse(stale.exists());
		assertFalse(CommonUtils.isExpired(app));
	}
}
