package com.drararo.wall.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.WallServer;

/** Shared set-up of the offer list and detail screen tests: the offer-wall stand-in and screen reading. */
abstract class WallScreens {
	WallServer server;
	Application app;

	@Before
	public void startServer() throws Exception {
		server = WallServer.start();
		System.setProperty("drararo.wall.address", server.getUrl());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		// singletons of the code keep the previous test's context
		for (Class<?> c : new Class<?>[] {ApiClient.class, com.drararo.wall.download.DownloadManager.class}) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		TaskObserverRegistry.clear();
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("drararo.wall.address");
	}

	/** Runs the main looper (and its delayed tasks) until the condition holds; the code's threads run meanwhile. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Texts of the views shown under root. */
	static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out, null);
		return out;
	}

	/** The shown view whose text is the given one. */
	static TextView find(View root, String text) {
		List<TextView> views = new ArrayList<>();
		collect(root, null, views);
		for (TextView v : views) {
			if (v.getText().toString().equals(text)) return v;
		}
		return null;
	}

	private static void collect(View v, List<String> out, List<TextView> views) {
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			if (out != null) out.add(((TextView) v).getText().toString());
			if (views != null) views.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, views);
		}
	}

	/** All activities started so far, oldest first. */
	List<Intent> started() {
		List<Intent> all = new ArrayList<>();
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) all.add(i);
		return all;
	}
}
