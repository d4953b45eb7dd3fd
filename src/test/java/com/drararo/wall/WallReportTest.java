package com.drararo.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.android.kode_j.Kode;
import com.drararo.pay.ChargeActivity;
import com.drararo.wall.core.AdPrefs;
import com.drararo.wall.core.ApiClient;
import com.drararo.wall.core.AppInfo;
import com.drararo.wall.core.AppRepository;
import com.drararo.wall.core.CommonUtils;
import com.drararo.wall.download.DownloadManager;
import com.drararo.wall.download.DownloadTask;
import com.drararo.wall.view.AppStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.PayServer;
import server.WallServer;

@RunWith(RobolectricTestRunner.class)
public class WallReportTest {
	private WallServer server;
	private PayServer payServer;
	private Application context;
	private final List<Integer> counts = new CopyOnWriteArrayList<>();
	private final List<String> payResults = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = WallServer.start();
		System.setProperty("drararo.wall.address", server.getUrl());
		payServer = PayServer.start();
		System.setProperty("drararo.pay.address", payServer.getUrl());
		context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (Class<?> c : new Class<?>[] {ApiClient.class, DownloadManager.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		JS.setListener(counts::add);
		// the game waits for its activation, priced 100
		ChargeActivity.startActivation(context, "", new Handler(Looper.getMainLooper(),
				m -> payResults.add((String) m.obj)), 1, 100, null, 0);
	}

	@After
	public void tearDown() {
		server.stop();
		payServer.stop();
	}

	@Test
	public void connectivityChangeResumesUnfinishedDownloads() throws Exception {
		AppInfo wall = offer(1, 10001), more = offer(3, 101);
		DownloadManager.getInstance(context);
		setNetwork(-1);
		DownloadTask onWifi = unfinished(wall, 0, "wifi"), onMobile = unfinished(more, 1, "mobile");

		setNetwork(ConnectivityManager.TYPE_MOBILE);
		connectivityChanged();
		await(() -> onMobile.getState() == 4 && "下载完成".equals(notice(101)));
		assertEquals(5, onWifi.getState());

		setNetwork(ConnectivityManager.TYPE_WIFI);
		connectivityChanged();
		await(() -> onWifi.getState() == 4 && "下载完成".equals(notice(10001)));
		assertTrue(onWifi.getFile().length() > 0);
	}

	@Test
	public void packageAddedReportsInstallsAndAwardedPointsPayTheActivation() throws Exception {
		server.setPoints(100);
		downloaded(offer(1, 10001), 0);
		downloaded(offer(3, 101), 1);

		receive(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fruitcut")));
		await(() -> !payResults.isEmpty());
		assertEquals(Collections.singletonList(4), counts);
		assertEquals(0, new JSONObject(payResults.get(0)).getInt("resultCode"));
		assertEquals(4, server.getState(10001));
		assertEquals("安装完成", notice(10001));
		await(() -> !payServer.getReports().isEmpty());
		assertEquals("100", payServer.getReports().get(0).getString("deposit"));

		receive(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather")));
		await(() -> server.getState(101) == 4);
		assertEquals("安装完成", notice(101));
		assertEquals(1, payResults.size());
	}

	@Test
	public void failedReportPutsRecordsBackAndTheNextPageReportsThePoints() throws Exception {
		downloaded(offer(1, 10001), 0);
		server.setFailing(true);
		receive(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fruitcut")));
		await(() -> !threadRunning("CardLoadThread"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, server.getState(10001));
		assertTrue(counts.isEmpty() && payResults.isEmpty());

		server.setFailing(false);
		server.setPoints(100);
		ApiClient.getInstance(context).fetchApps(1, 0, AdPrefs.takeAllAds(context));
		Intent model3 = shadowOf(context).getNextStartedService();
		assertEquals(100, model3.getIntExtra("points", 0));
		Robolectric.buildService(JS.class, model3).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList(4), counts);
		assertEquals(0, new JSONObject(payResults.get(0)).getInt("resultCode"));
	}

	@Test
	public void activationIsReportedButUnawardedPointsPayNothing() throws Exception {
		AppInfo notes = offer(1, 10002);
		downloaded(notes, 0);
		AdPrefs.updateActivation(context, notes.id, 4);

		Intent activate = new Intent("android.intent.action.ACTIVATE_APP");
		activate.putExtra("action", Kode.a(notes.packageName));
		receive(activate);
		await(() -> !counts.isEmpty());
		assertEquals(5, server.getState(10002));
		assertEquals(Collections.singletonList(4), counts);
		assertTrue(payResults.isEmpty());
		assertEquals(0, context.getSharedPreferences("point", Context.MODE_PRIVATE).getLong("kPoint", 0));
	}

	private AppInfo offer(int list, int id) {
		for (AppInfo app : ApiClient.getInstance(context).fetchApps(list, 0, null)) {
			if (app.id == id) return app;
		}
		throw new AssertionError(id);
	}

	/** what starting and finishing the download left behind */
	private void downloaded(AppInfo app, int listType) {
		AppRepository.save(context, app, listType);
		for (int state : listType == 0 ? new int[] {2, 3} : new int[] {1, 2, 3}) {
			if (listType == 0) AdPrefs.updateActivation(context, app.id, state);
			else AppStore.updateRecord(context, app.id, state);
		}
	}

	private DownloadTask unfinished(AppInfo app, int listType, String network) throws Exception {
		AppRepository.save(context, app, listType);
		DownloadTask task = new DownloadTask(app.url,
				CommonUtils.getDownloadFile(context, CommonUtils.getFileName(app), app.id), 1);
		task.setNetworkInfo(network);
		task.start();
		await(() -> task.getState() == 5 && !threadRunning("QueueWorker"));
		return task;
	}

	/** JR, found by the manifest, gets the broadcast and JS the intent JR sends */
	private void receive(Intent broadcast) throws Exception {
		shadowOf(context).clearStartedServices();
		deliver(broadcast);
		Intent started = shadowOf(context).getNextStartedService();
		Robolectric.buildService(JS.class, started).create().startCommand(0, 1);
	}

	private void deliver(Intent broadcast) throws Exception {
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(broadcast, 0);
		assertEquals(1, receivers.size());
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
				.getDeclaredConstructor().newInstance();
		receiver.onReceive(context, broadcast);
	}

	private void connectivityChanged() throws Exception {
		deliver(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
	}

	private void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private String notice(int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(100000 + id);
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	private static boolean threadRunning(String name) {
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getSimpleName().equals(name));
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}
}
