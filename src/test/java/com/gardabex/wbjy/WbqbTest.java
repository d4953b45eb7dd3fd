package com.gardabex.wbjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.drararo.pay.PayTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.drararo.pay.ChargeActivity;
import com.drararo.pay.PayTestBase;
import com.drararo.pay.SDKManager;
import com.drararo.pay.data.NetworkClient;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.PayServer;

/** The game's jobs, from wbqb as Android launches it, with the native game's messages. */
@RunWith(RobolectricTestRunner.class)
public class WbqbTest {
	private Application app;
	private PayServer payServer;
	private ChargeActivity pay;
	private ActivityController<ChargeActivity> payScreen;

	@Before
	public void launch() throws Exception {
		app = RuntimeEnvironment.getApplication();
		payServer = PayServer.start();
		System.setProperty("drararo.pay.address", payServer.getUrl());
		ReflectionHelpers.setStaticField(NetworkClient.class, "instance", null);
		ReflectionHelpers.setStaticField(SDKManager.class, "instance", null);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		setSim("460001234567890");
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(wbqb.class.getName(), launcher.getComponent().getClassName());
		Robolectric.buildActivity(wbqb.class, launcher).setup();
	}

	@After
	public void stop() {
		closePayment();
		payServer.stop();
	}

	@Test
	public void startGoesOnline() {
		waitFor(() -> payServer.getRequestIds().contains("3"));
	}

	@Test
	public void messageOneChecksTheUser() {
		wbqb.sendCheckFeeMessage(1);
		waitFor(() -> payServer.getRequestIds().contains("4"));
	}

	@Test
	public void messageZeroTellsTheSimType() {
		String[] imsis = { "460001", "460021", "460011", "460031", "310260", null };
		int[] told = { 6, 6, 2, 5, 0, 0 };
		for (int i = 0; i < imsis.length; i++) {
			setSim(imsis[i]);
			wbqb.sendCheckFeeMessage(0);
			idle();
			assertEquals(told[i], lastTold());
		}
	}

	@Test
	public void anItemIsGrantedOnlyWhenPaid() throws Exception {
		wbqb.sendCheckFeeMessage(34);
		openPayment();
		assertTrue(shows("共需花费4元"));
		tap(40002);
		waitFor(() -> lastTold() == 0);
		int before = Cocos2dxHelper.getSmsBuyResults().size();
		wbqb.sendCheckFeeMessage(34);
		payBySms(Activity.RESULT_OK, "购买52纸币");
		waitFor(() -> Cocos2dxHelper.getSmsBuyResults().size() > before);
		assertEquals(2, lastTold());
		assertEquals("wbqbevent31", last(MobclickAgent.getEvents()));
	}

	@Test
	public void theActivationIsPaidAtTheOperatorsPrice() throws Exception {
		wbqb.sendCheckFeeMessage(38);
		payBySms(SmsManager.RESULT_ERROR_GENERIC_FAILURE, "游戏激活");
		waitFor(() -> lastTold() == 0);
		setSim("460011234567890");
		wbqb.sendCheckFeeMessage(38);
		openPayment();
		assertTrue(shows("共需花费2元"));
		setSim("460001234567890");
		wbqb.sendCheckFeeMessage(38);
		payBySms(Activity.RESULT_OK, "游戏激活");
		waitFor(() -> lastTold() == 6);
		assertEquals("wbqbevent34", last(MobclickAgent.getEvents()));
	}

	/** Opens the payment screen that the SDK started, confirms the item, and answers its SMS as the phone does. */
	private void payBySms(int sent, String item) throws Exception {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		openPayment();
		((View) ReflectionHelpers.getField(ReflectionHelpers.getField(pay, "smsPayView"), "confirmContainer")).performClick();
		assertTrue(shows(item));
		tap(80001);
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		sms.getLastSentTextMessageParams().getSentIntent().send(app, sent, null);
	}

	private void openPayment() {
		idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
		closePayment();
		payScreen = Robolectric.buildActivity(ChargeActivity.class, intent).setup();
		pay = payScreen.get();
		waitFor(() -> ReflectionHelpers.getField(pay, "currentView") != null);
	}

	/** As Android does once the payment screen has finished. */
	private void closePayment() {
		if (payScreen != null) {
			payScreen.destroy();
			payScreen = null;
		}
	}

	private void tap(int id) {
		ReflectionHelpers.setField(pay, "lastClickTime", 0L);
		pay.findViewById(id).performClick();
		idle();
	}

	private boolean shows(String text) {
		return PayTestBase.find(pay.getWindow().getDecorView(), text) != null;
	}

	private void setSim(String imsi) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	private static int lastTold() {
		List<Integer> told = Cocos2dxHelper.getSmsBuyResults();
		return told.isEmpty() ? -1 : last(told);
	}

	private static <T> T last(List<T> list) {
		return list.get(list.size() - 1);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
