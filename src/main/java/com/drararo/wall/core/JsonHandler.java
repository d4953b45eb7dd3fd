/*
 * Contract pairing a key from getKey with a handleJson method that receives a JSONObject.
 */
package com.drararo.wall.core;

import org.json.JSONObject;

public interface JsonHandler {
	public String getKey();

	public void handleJson(JSONObject json);
}
