package com.drararo.wall.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数
 *
 */
class Signer {

	/**
	 * 待上报的应用状态记录 appId,state;appId,state;
	 */
	String records;

	private Context context;

	private String subscriberId;

	Signer(Context context) {
		this.context = context;
		this.subscriberId = CommonUtils.loadSubscriberId(context);
	}

	public JSONObject sign() {
		JSONObject json = new JSONObject();
		try {
			JSONObject body = new JSONObject();
			body.put("a", ConfigStore.getCooId(context));
			body.put("b", ConfigStore.getChannelId(context));
			body.put("c", subscriberId);
			body.put("d", context.getPackageName());
			body.put("e", records);
			json.put("a", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
