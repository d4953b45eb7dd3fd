package com.drararo.wall.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.drararo.wall.core.AppConstants;
import com.drararo.wall.download.FileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IconDownloadTest {

	@Test
	public void iconIsCachedWhereTheListLooksForIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] icon = "PNG icon bytes".getBytes("UTF-8");
		FileServer server = new FileServer(icon);
		BlockingQueue<Object[]> done = new ArrayBlockingQueue<>(1);
		try {
			DownloadManager.getInstance().download(RuntimeEnvironment.getApplication(),
					server.url("/icons/a1.png"), 7, (token, file) -> done.add(new Object[] {token, file}), 123);
			Object[] got = done.poll(10, TimeUnit.SECONDS);
			File expected = new File(Environment.getExternalStorageDirectory(),
					AppConstants.iconDirPrefix + 123 + "/a1.png.dat");
			assertEquals(7, got[0]);
			assertEquals(expected, got[1]);
			assertArrayEquals(icon, Files.readAllBytes(expected.toPath()));
		} finally {
			server.stop();
		}
	}
}
