package com.drararo.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drararo.pay.data.NetworkClient;
import com.securepay.SecurePayService;
import com.tenpay.android.service.TenpayServiceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.PayServer;
import server.YeepayServer;

/** Starts ChargeActivity as SDKManager does, against the pay server and Yeepay stand-ins. */
public abstract class PayTestBase {
	protected Application app;
	protected PayServer payServer;
	protected YeepayServer yeepay;
	protected ChargeActivity activity;
	private ActivityController<ChargeActivity> controller;
	protected final List<String> results = new ArrayList<>();
	protected JSONObject lastResult;
	protected final Handler game = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			results.add((String) msg.obj);
		}
	};

	@Before
	public void startServers() throws Exception {
		app = RuntimeEnvironment.getApplication();
		payServer = PayServer.start();
		yeepay = YeepayServer.start();
		System.setProperty("drararo.pay.address", payServer.getUrl());
		System.setProperty("drararo.yeepay.address", yeepay.getUrl());
		ReflectionHelpers.setStaticField(NetworkClient.class, "instance", null);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		setSim("460001234567890");
		TenpayServiceHelper.setPaid(false);
		SecurePayService.setPaid(false);
	}

	/** As Android does once the activity has finished. */
	private void finishActivity() {
		if (controller != null) {
			controller.destroy();
			controller = null;
		}
	}

	@After
	public void stopServers() {
		finishActivity();
		payServer.stop();
		yeepay.stop();
	}

	protected void setSim(String imsi) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	/** An item bought by the game; waits for the first page after the channel list. */
	protected void buy(long money) {
		ChargeActivity.startAccountRecharge(app, "cb", game, 113, money, "购买23纸币", 0);
		launch();
	}

	protected void launch() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		finishActivity();
		controller = Robolectric.buildActivity(ChargeActivity.class, intent).setup();
		activity = controller.get();
		waitFor(() -> activity.currentView != null);
	}

	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The game's answer: waits for it and returns its resultCode. */
	protected int result() throws Exception {
		waitFor(() -> !results.isEmpty());
		lastResult = new JSONObject(results.remove(0));
		return lastResult.getInt("resultCode");
	}

	protected void tap(int id) {
		activity.lastClickTime = 0;
		View v = activity.findViewById(id);
		assertTrue("no view " + id, v != null && v.isShown());
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Taps the list row showing text. */
	protected void tapRow(String text) {
		View row = find(activity.getWindow().getDecorView(), text);
		AdapterView list = (AdapterView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected boolean shows(String text) {
		return find(activity.getWindow().getDecorView(), text) != null;
	}

	public static View find(View v, String text) {
		if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
