/*
 * Stand-in for Alipay's secure payment service client (com.alipay.android.app, "安全支付"), the
 * billing service behind payment method 2. pay() answers as the service does: the handler gets the
 * given what with obj = "resultStatus={code};memo={text};result={orderInfo}", code 9000 paid,
 * 6001 left by the user. The answer is unpaid (6001) unless a test's own call sets it with setPaid(true).
 */
package com.alipay.android.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MobileSecurePayer {

	private static volatile boolean paid = false;

	/** For a test's own call only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
		if (orderInfo == null || orderInfo.length() == 0) {
			return false;
		}
		String result = "resultStatus={" + (paid ? "9000" : "6001") + "};memo={" + (paid ? "支付成功" : "用户中途取消")
				+ "};result={" + orderInfo + "}";
		callback.sendMessage(Message.obtain(callback, what, result));
		return true;
	}
}
