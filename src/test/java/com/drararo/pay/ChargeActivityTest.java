package com.drararo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;

import com.drararo.pay.dialog.LoadingDialog;
import com.securepay.SecurePayService;
import com.tenpay.android.service.TenpayServiceHelper;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest extends PayTestBase {

	@Test
	public void channelListOpensTheSmsPageWithASimAndTheFailurePageWithout() {
		buy(200);
		assertTrue(shows("共需花费2元"));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog);
		assertFalse(loading.isShowing());
		activity.priceInfo.json = "{\"b\":\"游戏计费\",\"c\":\"2.0\"}"; // no provider
		((View) ReflectionHelpers.getField(activity.smsPayView, "confirmContainer")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows("2.0元"));
		setSim(null);
		buy(200);
		assertEquals(View.GONE, activity.mainView.getVisibility());
	}

	@Test
	public void smsIsPaidOnlyWhenTheSmsIsSent() throws Exception {
		assertEquals(-1, paySms(SmsManager.RESULT_ERROR_GENERIC_FAILURE));
		assertEquals(0, paySms(Activity.RESULT_OK));
		assertEquals(200, lastResult.getInt("money"));
		waitFor(() -> payServer.getReports().stream().anyMatch(r -> r.optInt("category") == 1 && "1".equals(r.optString("deposit"))));
	}

	private int paySms(int sent) throws Exception {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		buy(200);
		((View) ReflectionHelpers.getField(activity.smsPayView, "confirmContainer")).performClick();
		assertTrue(shows("您已选择"));
		tap(80001);
		waitFor(() -> activity.payOrder != null && "10661234".equals(sms.getLastSentTextMessageParams().getDestinationAddress()));
		sms.getLastSentTextMessageParams().getSentIntent().send(app, sent, null);
		return result();
	}

	@Test
	public void smsPaymentSendsTheBalanceQueryAndShowsItsResult() throws Exception {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		for (int sent : new int[] { Activity.RESULT_OK, SmsManager.RESULT_ERROR_GENERIC_FAILURE }) {
			buy(200);
			((View) ReflectionHelpers.getField(activity.smsPayView, "confirmContainer")).performClick();
			try (ServerSocket silent = new ServerSocket(0)) { // the order waits on it, so the query is the only SMS
				System.setProperty("drararo.pay.address", "http://127.0.0.1:" + silent.getLocalPort() + "/");
				tap(80001);
				ShadowSmsManager.TextSmsParams query = sms.getLastSentTextMessageParams();
				assertEquals("10086", query.getDestinationAddress());
				assertEquals("CXYE", query.getText());
				query.getSentIntent().send(app, sent, null);
				shadowOf(Looper.getMainLooper()).idle();
				String shown = sent == Activity.RESULT_OK ? "查询短信已发送" : "查询余额失败";
				assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown));
			}
			waitFor(() -> !activity.backBlocked); // the order has failed
			System.setProperty("drararo.pay.address", payServer.getUrl());
		}
		assertTrue(results.isEmpty());
	}

	@Test
	public void methodTwoNeedsItsServiceAndItsPaidAnswer() throws Exception {
		install("com.securepay");
		assertEquals(-2, payOnAmountPage("安全支付", 20006));
		SecurePayService.setPaid(true);
		assertEquals(0, payOnAmountPage("安全支付", 20006));
	}

	@Test
	public void tenpayNeedsItsServiceAndItsPaidAnswer() throws Exception {
		buy(200);
		tap(90001);
		tapRow("财付通");
		tap(20007);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertNotNull(find(prompt.getWindow().getDecorView(), "请先安装财付通"));
		assertNull(activity.dialog); // no order placed
		prompt.cancel();
		install("com.tenpay.android.service");
		assertEquals(-2, payOnAmountPage("财付通", 20007));
		TenpayServiceHelper.setPaid(true);
		assertEquals(0, payOnAmountPage("财付通", 20007));
	}

	@Test
	public void unionPayAnswersThroughThePluginsBroadcast() throws Exception {
		buy(200);
		tap(90001);
		tapRow("银联");
		tap(20008);
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "安装银联") != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		assertEquals("content", installer.getData().getScheme());
		assertEquals(-1, app.getContentResolver().openInputStream(installer.getData()).read()); // the blank plugin
		install("com.tcl.hyt.unionpay.client");
		assertEquals(-1, payOnAmountPage("银联", 20008, "9999"));
		assertEquals(0, payOnAmountPage("银联", 20008, "0000"));
	}

	@Test
	public void prepaidCardReachesTheGameOnlyWhenYeepayTakesIt() throws Exception {
		buy(200);
		tap(90001);
		tapRow("充值卡");
		tap(10009);
		assertEquals("请输入正确的充值卡卡号、密码和面额", ShadowToast.getTextOfLatestToast());
		type(10001, "12345678901234567");
		type(10002, "123456789012345678");
		tap(10009);
		waitFor(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(results.isEmpty());
		yeepay.setPaid(true);
		tap(10009);
		assertEquals(0, result());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offerWallPaysWithEnoughStoredPoints() throws Exception {
		buy(200);
		tap(90001);
		tap(70001);
		assertEquals("com.drararo.wall.JM", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		tap(90003);
		assertEquals("com.drararo.wall.JP", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("你当前赠送的金额为0分", ShadowToast.getTextOfLatestToast());
		assertTrue(results.isEmpty());
		app.getSharedPreferences("point", Context.MODE_PRIVATE).edit().putLong("kPoint", 200).commit();
		tap(90003);
		assertEquals(0, result());
		assertEquals(0, app.getSharedPreferences("point", Context.MODE_PRIVATE).getLong("kPoint", 0));
		back();
		back();
		tap(70003);
		assertTrue(results.isEmpty());
	}

	@Test
	public void leavingUnpaidTellsTheGameCancelled() throws Exception {
		buy(200);
		back();
		assertTrue(shows("若不进行支付"));
		tap(70002);
		assertTrue(shows("共需花费2元"));
		tap(40002);
		assertEquals(-2, result());
		buy(200);
		back();
		tap(70003);
		assertEquals(-2, result());
		buy(200);
		back();
		back();
		assertEquals(-2, result());
		buy(200);
		tap(90001);
		tap(40001);
		assertTrue(shows("共需花费2元"));
		assertTrue(results.isEmpty());
		tap(40001);
		assertEquals(-2, result());
	}

	@Test
	public void freeRechargeChecksTheAmount() throws Exception {
		ChargeActivity.startRecharge(app, "cb", game, 111, 0);
		launch();
		tapRow("短信支付 4.00元");
		assertTrue(shows("共需花费4元"));
		tap(40001);
		tapRow("财付通");
		install("com.tenpay.android.service");
		for (String wrong : new String[] { "0", "10000", "" }) {
			ShadowToast.reset();
			type(20001, wrong);
			tap(20007);
			assertEquals("支付金额不正确，请输入1-9999范围内的金额", ShadowToast.getTextOfLatestToast());
		}
		TenpayServiceHelper.setPaid(true);
		type(20001, "12");
		tap(20007);
		assertEquals(0, result());
		assertEquals(1200, lastResult.getInt("money"));
	}

	private int payOnAmountPage(String channel, int button) throws Exception {
		return payOnAmountPage(channel, button, null);
	}

	/** respCode: the UnionPay plugin's answer, sent as the plugin app sends it. */
	private int payOnAmountPage(String channel, int button, String respCode) throws Exception {
		buy(200);
		tap(90001);
		tapRow(channel);
		tap(button);
		if (respCode != null) {
			waitFor(() -> activity.unionPay != null);
			Intent plugin = shadowOf(app).getNextStartedActivity();
			assertEquals("com.tcl.hyt.unionpay.client", plugin.getComponent().getPackageName());
			app.sendBroadcast(new Intent("android.action.UNION_PAY").putExtra("tag", plugin.getLongExtra("tag", 0))
					.putExtra("result", "<upomp><respCode>" + respCode + "</respCode></upomp>"));
		}
		return result();
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = 9;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
