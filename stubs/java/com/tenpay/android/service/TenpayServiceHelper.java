/*
 * Stand-in for Tenpay's service helper (com.tenpay.android.service), a billing service.
 * The service counts as installed when the package com.tenpay.android.service is, at the asked
 * version or later; otherwise installTenpayService shows a plain install prompt. pay() answers as
 * the Tenpay service does: the handler gets the given what with obj = URL-encoded JSON
 * {statusCode, info}. The answer is unpaid unless a test's own call sets it with setPaid(true).
 */
package com.tenpay.android.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TenpayServiceHelper {

	private static volatile boolean paid = false;
	private final Context context;

	public TenpayServiceHelper(Context context) {
		this.context = context;
	}

	/** For a test's own call only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void setLogEnabled(boolean enabled) {
	}

	public boolean isTenpayServiceInstalled(int versionCode) {
		try {
			return context.getPackageManager().getPackageInfo(getClass().getPackage().getName(), 0).versionCode >= versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void installTenpayService(DialogInterface.OnCancelListener listener, String path) {
		new AlertDialog.Builder(context).setMessage("请先安装财付通安全支付服务").setOnCancelListener(listener)
				.setNegativeButton("取消", (dialog, which) -> dialog.cancel()).show();
	}

	public boolean pay(Map params, Handler handler, int what) {
		if (params == null || params.get("token_id") == null) {
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("statusCode", paid ? "0" : "66200003");
			json.put("info", paid ? "支付成功" : "用户取消");
		} catch (JSONException e) {
			return false;
		}
		handler.sendMessage(Message.obtain(handler, what, URLEncoder.encode(json.toString())));
		return true;
	}
}
