package com.drararo.wall.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
	private final byte[] apk = new byte[50000];
	private FileServer server;
	private Context context;
	private final List<Integer> states = new CopyOnWriteArrayList<>();
	private final List<Integer> totals = new CopyOnWriteArrayList<>();
	private volatile long progress;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + i / 256);
		server = new FileServer(apk);
		context = RuntimeEnvironment.getApplication();
		Field instance = DownloadManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		DownloadManager.getInstance(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private DownloadTask task(String path, int mode, boolean stopOnProgress) {
		File dir = new File(context.getFilesDir(), "download/jfq/123");
		dir.mkdirs();
		DownloadTask task = new DownloadTask(server.url(path), new File(dir, path.substring(1)), mode);
		task.setListener(new DownloadListener() {
			public void onProgress(DownloadTask t, long downloaded) {
				progress += downloaded;
				totals.add(t.getTotalSize());
				if (stopOnProgress) t.stop();
			}
			public void onStateChanged(DownloadTask t, int state) {
				states.add(state);
			}
		});
		return task;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(20);
		assertTrue(done.getAsBoolean());
	}

	/** the code's own request thread has finished */
	private static boolean idle() {
		return Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getSimpleName().equals("QueueWorker"));
	}

	private int[] savedRow(DownloadTask task) {
		Cursor c = new DownloadDbHelper(DownloadManager.getInstance().context).getReadableDatabase()
				.rawQuery("select state, size, total_size from jdownloads where url=?", new String[] {task.getUrl()});
		assertTrue(c.moveToFirst());
		int[] row = {c.getInt(0), c.getInt(1), c.getInt(2)};
		c.close();
		return row;
	}

	@Test
	public void apkDownloadBreaksThenResumesByRange() throws Exception {
		server.cutAfter = 20000;
		DownloadTask task = task("/a.apk", 1, false);
		task.start();
		await(() -> task.getState() == 5 && idle());
		File file = task.getFile();
		assertFalse(file.exists());
		assertEquals(20000, new File(file + ".tmp").length());
		assertArrayEquals(new int[] {5, 20000, apk.length}, savedRow(task));

		task.resume();
		await(() -> task.getState() == 4 && idle());
		assertEquals(Arrays.asList("bytes=0-", "bytes=20000-"), server.ranges);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals(apk.length, progress);
		assertEquals(Arrays.asList(1, 2, 5, 1, 2, 4), states);
		assertArrayEquals(new int[] {4, apk.length, apk.length}, savedRow(task));
	}

	@Test
	public void stoppedDownloadKeepsItsPartForResume() throws Exception {
		DownloadTask task = task("/b.apk", 1, true);
		task.start();
		await(() -> task.getState() == 0 && idle());
		assertFalse(task.getFile().exists());
		assertTrue(new File(task.getFile() + ".tmp").length() > 0);
		assertEquals(-3, task.getConnection().getStatus());
	}

	@Test
	public void plainAnswerGivesTotalFromContentLength() throws Exception {
		DownloadTask task = task("/plain.apk", 0, false);
		task.start();
		await(() -> task.getState() == 4);
		assertEquals(apk.length, task.getFile().length());
		assertTrue(totals.stream().allMatch(t -> t == apk.length));
	}

	@Test
	public void failedOrOfflineRequestEndsInError() throws Exception {
		DownloadTask missing = task("/missing.apk", 0, false);
		missing.start();
		await(() -> missing.getState() == 5 && idle());

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		DownloadTask offline = task("/c.apk", 0, false);
		offline.start();
		await(() -> offline.getState() == 5);
		assertTrue(server.ranges.isEmpty());
	}
}
