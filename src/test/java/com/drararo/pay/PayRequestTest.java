package com.drararo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;

import com.drararo.pay.data.NetworkClient;
import com.drararo.pay.data.PayUtils;
import com.drararo.pay.data.SmsPayHelper;
import com.drararo.pay.model.ApiResponse;
import com.drararo.pay.model.ChannelInfo;
import com.drararo.pay.model.ChargeRequest;
import com.drararo.pay.model.OrderInfo;
import com.drararo.pay.model.PayRecord;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import server.PayServer;
import server.YeepayServer;

/** The pay server's requests through NetworkClient, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayRequestTest {

	private PayServer pay;
	private YeepayServer yeepay;
	private Application app;

	@Before
	public void setUp() throws Exception {
		pay = PayServer.start();
		yeepay = YeepayServer.start();
		System.setProperty("drararo.pay.address", pay.getUrl());
		System.setProperty("drararo.yeepay.address", yeepay.getUrl());
		// NetworkClient keeps the first application it is given; each test has its own
		Field instance = NetworkClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		pay.stop();
		yeepay.stop();
		System.clearProperty("drararo.pay.address");
		System.clearProperty("drararo.yeepay.address");
	}

	@Test
	public void channelListKeepsTheSdksPaymentsAndAppliesHelpTexts() {
		ChargeRequest request = new ChargeRequest();
		request.amount = 600;
		ApiResponse list = NetworkClient.getInstance(app).requestPaymentList(request);

		assertEquals(0, list.resultCode);
		assertEquals("[1, 2, 3, 4, 5]", paymentIds());
		assertEquals("400-810-0000", PayConfig.servicePhone);
		assertEquals("800012345", PayConfig.serviceQq);

		// an app without SEND_SMS gets no SMS channel
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		List<String> permissions = new ArrayList<>(Arrays.asList(info.requestedPermissions));
		permissions.remove("android.permission.SEND_SMS");
		info.requestedPermissions = permissions.toArray(new String[0]);
		NetworkClient.getInstance(app).requestPaymentList(request);
		assertEquals("[2, 3, 4, 5]", paymentIds());
	}

	@Test
	public void chargeGetsAnOrderAndTheCardGatewayAnswersUnpaid() throws Exception {
		NetworkClient client = NetworkClient.getInstance(app);
		ChargeRequest charge = new ChargeRequest();
		charge.paymentMethod = 3;
		charge.amount = 600;
		ApiResponse tenpay = client.requestCharge(charge);
		assertEquals(0, tenpay.resultCode);
		assertEquals(32, tenpay.data.length());
		assertEquals("1210000001", tenpay.bargainorId);
		assertEquals("0", tenpay.order);

		charge.paymentMethod = 5;
		charge.paymentInfo = "{\"a\":\"1234567890\"}";
		ApiResponse card = client.requestCharge(charge);
		List lines = client.fetchCommandLines(card.data);
		assertEquals("-1", PayUtils.substringBetween(lines.toString(), "r1_Code=", ","));
		assertTrue(lines.contains("orderId=" + card.orderId));
		assertEquals("6.00", yeepay.getQueries().get(0).get("amount"));

		// offline: no request at all
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(client.requestCharge(charge));
	}

	@Test
	public void smsOrderSendsTheItemsSmsOnlyWhenTheServerTakesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Message> answers = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(Message.obtain(msg));
			}
		};
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		OrderInfo item = new OrderInfo();
		item.serviceId = "10661234";
		item.description = "8006";
		item.price = 600;
		ChargeRequest info = new ChargeRequest();
		info.paymentMethod = 1;
		info.amount = 700; // not this item's price
		SmsPayHelper.startQuery(activity, info, item, handler, 100);
		PayTestBase.waitFor(() -> answers.size() == 1);
		assertEquals(2, ((ApiResponse) answers.get(0).obj).resultCode);
		assertNull(sms.getLastSentTextMessageParams());

		info.amount = 600;
		SmsPayHelper.startQuery(activity, info, item, handler, 100);
		PayTestBase.waitFor(() -> sms.getLastSentTextMessageParams() != null);
		ApiResponse order = (ApiResponse) answers.get(1).obj;
		assertEquals(100, answers.get(1).what);
		assertNotNull(order.orderId);
		assertEquals("10661234", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("8006", sms.getLastSentTextMessageParams().getText());
		assertEquals("action.send.sms",
				shadowOf(sms.getLastSentTextMessageParams().getSentIntent()).getSavedIntent().getAction());
	}

	@Test
	public void reportIsRetriedUntilTheServerTakesIt() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("drararo.pay.address", "http://127.0.0.1:" + closed.getLocalPort() + "/payment/payment.action");
		closed.close();
		PayRecord record = new PayRecord();
		record.category = 9;
		record.deposit = "600";
		PollResultThread thread = new PollResultThread(app, record);
		thread.start();
		Thread.sleep(7000); // the first report has failed; the thread waits a minute to retry
		assertTrue(thread.isAlive());
		System.setProperty("drararo.pay.address", pay.getUrl());
		for (int i = 0; i < 100 && thread.isAlive(); i++) {
			thread.interrupt(); // cuts the wait short
			thread.join(200);
		}
		assertFalse(thread.isAlive());
		assertEquals(1, pay.getReports().size());
		assertEquals("600", pay.getReports().get(0).getString("deposit"));
	}

	private static String paymentIds() {
		List<Integer> ids = new ArrayList<>();
		for (ChannelInfo c : PayConfig.availableChannels) {
			ids.add(c.paymentId);
		}
		return ids.toString();
	}
}
