package com.drararo.wall.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.drararo.wall.JS;
import com.drararo.wall.view.AppFetcher;
import com.drararo.wall.view.AppStore;
import com.drararo.wall.view.DataLoader;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.WallServer;

@RunWith(RobolectricTestRunner.class)
public class WallApiTest {

	private WallServer server;
	private Context ctx;
	private AppInfo[] loaded;

	@Before
	public void setUp() throws Exception {
		server = WallServer.start();
		System.setProperty("drararo.wall.address", server.getUrl());
		ctx = RuntimeEnvironment.getApplication();
		// ApiClient keeps the application of the test that created it
		Field f = ApiClient.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@After
	public void tearDown() {
		System.clearProperty("drararo.wall.address");
		server.stop();
	}

	private AppInfo[] fetchWallPage() {
		loaded = null;
		PageFetchTask task = new PageFetchTask(ctx, 1, 0);
		task.setCallback(new ListCallback() {
			public int getPageSize(Context context) { return 0; }
			public void onPageLoaded(AppInfo[] apps, int pageIndex) { loaded = apps; }
			public int getPageCount(Context context) { return 0; }
			public void loadPage(int pageIndex) { }
		});
		task.run();
		return loaded;
	}

	private AppInfo[] fetchMore(int type) {
		loaded = null;
		AppFetcher fetcher = new AppFetcher(ctx, type, 0);
		fetcher.setListener(new ListCallback() {
			public int getPageSize(Context context) { return 0; }
			public void onPageLoaded(AppInfo[] apps, int pageIndex) { loaded = apps; }
			public int getPageCount(Context context) { return 0; }
			public void loadPage(int pageIndex) { }
		});
		fetcher.run();
		return loaded;
	}

	@Test
	public void wallPageCarriesQueuedRecordsAndReportsPoints() {
		AdPrefs.updateActivation(ctx, -11, 1);
		AdPrefs.updateActivation(ctx, 10001, 1);

		AppInfo[] apps = fetchWallPage();

		assertEquals(2, apps.length);
		assertEquals(10001, apps[0].id);
		assertEquals("com.example.fruitcut", apps[0].packageName);
		assertEquals(1, apps[1].type);
		assertEquals(2, apps[0].screenshots.length);
		AppInfo copy = new AppInfo();
		copy.parse(apps[0].toMessage());
		assertEquals(server.getUrl().replace("cooguogw/wall!execute.action", "files/fruitcut.apk"), copy.url);
		assertEquals(2, AdPrefs.getAllAppCount(ctx));
		assertEquals(2, AdPrefs.getAppCount(ctx));
		// the records went to the server and left the queue
		assertEquals(1, server.getState(10001));
		assertEquals(1, server.getOpenCount());
		assertNull(AdPrefs.takeAllAds(ctx));
		Intent report = shadowOf((Application) ctx).getNextStartedService();
		assertEquals(JS.class.getName(), report.getComponent().getClassName());
		assertEquals(3, report.getIntExtra("model", 0));
		assertEquals(0, report.getIntExtra("points", -1));
		assertEquals(5, report.getIntExtra("activateCount", -1));
	}

	@Test
	public void moreAppsAndGamesCarryAppStoreRecords() {
		AppStore.updateRecord(ctx, 101, 1);

		assertEquals(101, fetchMore(3)[0].id);
		assertEquals(201, fetchMore(4)[0].id);

		assertEquals(1, server.getState(101));
		assertNull(AppStore.takeAllAds(ctx));
		assertEquals(1, AppStore.getAllAppCount(ctx));
		assertEquals(1, AppStore.getAllGameCount(ctx));
		assertEquals(0, AdPrefs.getAllAppCount(ctx));
	}

	@Test
	public void recordsArePutBackWhenTheServerFails() {
		server.setFailing(true);
		AdPrefs.updateActivation(ctx, 10001, 1);
		AppStore.updateRecord(ctx, 101, 1);

		assertNull(fetchWallPage());
		assertNull(fetchMore(3));

		assertEquals(0, server.getState(10001));
		assertEquals("10001,1;", AdPrefs.takeAllAds(ctx));
		assertEquals("101,1;", AppStore.takeAllAds(ctx));
	}

	@Test
	public void installAndActivationReportsAwardOnlyTheServersPoints() {
		AppInfo install = new AppInfo();
		install.id = 10001;
		install.packageName = "com.example.fruitcut";
		AppRepository.save(ctx, install, 0);
		AdPrefs.updateActivation(ctx, 10001, 1);
		AdPrefs.updateActivation(ctx, 10001, 2);
		AdPrefs.updateActivation(ctx, 10001, 3);
		assertEquals(3, AdPrefs.getState(ctx, "com.example.fruitcut", 4));

		// requestId 2, as JS reports an install: no points unless the server grants them
		AppResult result = ApiClient.getInstance(ctx).fetchInfo(AdPrefs.takeAllAds(ctx));
		assertEquals(0, result.code);
		assertEquals(0, result.points);
		assertEquals(4, result.activateCount);

		server.setPoints(150);
		AppInfo activate = new AppInfo();
		activate.id = 10002;
		activate.packageName = "com.example.notes";
		AppRepository.save(ctx, activate, 0);
		for (int s = 1; s <= 4; s++) {
			AdPrefs.updateActivation(ctx, 10002, s);
		}
		assertEquals(4, AdPrefs.getState(ctx, "com.example.notes", 5));
		result = ApiClient.getInstance(ctx).fetchInfo(AdPrefs.takeAllAds(ctx));
		assertEquals(150, result.points);
		assertEquals(3, result.activateCount);
	}

	@Test
	public void moreInstallIsReportedThroughDataLoader() throws Exception {
		AppInfo app = new AppInfo();
		app.id = 101;
		app.packageName = "com.example.weather";
		AppRepository.save(ctx, app, 1);
		for (int s = 1; s <= 3; s++) {
			AppStore.updateRecord(ctx, 101, s);
		}
		assertEquals(3, AppStore.getState(ctx, "com.example.weather", 4));

		final AppResult[] got = new AppResult[1];
		final CountDownLatch done = new CountDownLatch(1);
		new DataLoader(ctx, new ResultCallback() {
			public void onResult(AppResult result, String records) {
				got[0] = result;
				done.countDown();
			}
		}).start();
		done.await(10, TimeUnit.SECONDS);

		assertNotNull(got[0]);
		assertEquals(0, got[0].code);
		assertEquals(4, server.getState(101));
		assertEquals(0, AdPrefs.getAllAppCount(ctx));
	}

	@Test
	public void textCodecRoundTripsAndDecodesTheServerAddress() {
		String text = "10001,2;-11,3;积分墙";
		assertEquals(text, CommonUtils.decodeText(CommonUtils.encodeText(text)));
		assertEquals("http://test.cooguo.com/cooguogw/wall!execute.action", CommonUtils.decodeText(
				"%223%235%235%158%157%158%158%219%218%226%162%145%210%220%230%222%236%157%145%210%222%212%164%210%157%210%214%226%230%222%238%93%218%208%219%211%150%212%166%200%210%226%235%220%165%143%198%227%216%214%227"));
	}
}
