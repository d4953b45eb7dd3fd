/*
 * Stand-in for the outside billing service behind payment method 2, which the code checks for
 * (PayCheckTask) and hears back from (ResultHandler) but does not name. pay() answers as a billing
 * service does: the handler gets the given what with obj = JSON {"statusCode", "info"}, "0" paid,
 * "-2" left by the user. The answer is unpaid ("-2") unless a test's own call sets it with setPaid(true).
 */
package com.securepay;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurePayService {

	private static volatile boolean paid = false;

	/** For a test's own call only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public boolean pay(String token, Handler handler, int what) {
		if (token == null || token.length() == 0) {
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("statusCode", paid ? "0" : "-2");
			json.put("info", paid ? "支付成功" : "用户取消");
		} catch (JSONException e) {
			return false;
		}
		handler.sendMessage(Message.obtain(handler, what, json.toString()));
		return true;
	}
}
