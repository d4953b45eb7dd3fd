/*
 * Holds four integer header values parsed from a JSON object whose keys are the letters a to d;
 * handleJson fills the fields and getKey supplies the key string required by JsonHandler.
 */
package com.drararo.wall.core;

import org.json.JSONObject;

/**
 * 广告头部
 *
 */
public class AdHeader implements JsonHandler{
	
	/**
	 * a : 列表样式
	 */
	public int listStyle;
	/**
	 * b: 应用维度的广告数量
	 */
	public int appCount;
	
	
	/**
	 * c : 应用的类型
	 */
	public int appIntType;
	
	/**
	 * d : 用户已激活的广告数量
	 */
	public int activateCount;
	
	
	@Override
	public void handleJson(JSONObject json) {
		if (json != null) {
			try {
				// A missing or null key leaves that field at 0, while a non-integer value throws;
				// the exception is printed, and every field after the failing one stays at its
				// previous value.
				this.listStyle = json.isNull("a") ? 0 : json.getInt("a");
				this.appCount = json.isNull("b") ? 0 : json.getInt("b");
				this.appIntType = json.isNull("c") ? 0 : json.getInt("c");
				this.activateCount = json.isNull("d") ? 0 : json.getInt("d");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getKey() {
		return "c";
	}
	
	@Override
	public String toString() {
		return "AdHeader [listStyle=" + listStyle + ", appCount=" + appCount
				+ ", appIntType=" + appIntType + ", activateCount="
				+ activateCount + "]";
	}

}
