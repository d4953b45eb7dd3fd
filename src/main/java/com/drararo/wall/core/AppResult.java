package com.drararo.wall.core;

import org.json.JSONObject;

/**
 * 请求结果
 *
 */
public class AppResult implements JsonHandler {

	/**
	 * a : 结果码，>=0 为成功
	 */
	public int code;
	/**
	 * b : 返回的积分
	 */
	public int points;
	/**
	 * c : 今天还可以激活的数量
	 */
	public int activateCount;

	@Override
	public void handleJson(JSONObject json) {
		if (json != null) {
			try {
				this.code = json.isNull("a") ? 0 : json.getInt("a");
				this.points = json.isNull("b") ? 0 : json.getInt("b");
				this.activateCount = json.isNull("c") ? 0 : json.getInt("c");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getKey() {
		return "a";
	}
}
