package com.drararo.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务端交换的 JSON 数据.
 */
public interface JsonModel
{
	/**
	 * @return 本对象在 JSON 中所在的键
	 */
	String getKey();

	void fromJson(JSONObject json) throws JSONException;

	JSONObject toJson();
}
