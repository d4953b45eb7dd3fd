/*
 * Builds JsonHandler objects from a JSON string by reflection. The class is created through its
 * no-argument constructor, its getKey names the top-level field to read, and handleJson fills the
 * object from that field. Null input, a missing key, or a JSON or reflection error each give null,
 * after the stack trace is printed.
 */
package com.drararo.wall.core;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Maps JVM type descriptor letters to their primitive classes, for example "J" to long and "Z"
	 * to boolean.
	 */
	public static Map PRIMITIVE_TYPES = new HashMap();
	static {
		PRIMITIVE_TYPES.put("Z", boolean.class);
		PRIMITIVE_TYPES.put("B", byte.class);
		PRIMITIVE_TYPES.put("C", char.class);
		PRIMITIVE_TYPES.put("D", double.class);
		PRIMITIVE_TYPES.put("F", float.class);
		PRIMITIVE_TYPES.put("I", int.class);
		PRIMITIVE_TYPES.put("J", long.class);
		PRIMITIVE_TYPES.put("S", short.class);
	}

	public static JsonHandler parseObject(Class clas, String jsonstr) {
		JsonHandler obj = null;
		if (jsonstr == null)
			return obj;
		try {
			JSONObject json = new JSONObject(jsonstr);
			obj = (JsonHandler) clas.newInstance();
			if (!json.isNull(obj.getKey())) {
				obj.handleJson(json.getJSONObject(obj.getKey()));
				return obj;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static JsonHandler[] parseArray(Class clas, String jsonstr) {
		JsonHandler[] obj = null;
		if (jsonstr == null)
			return obj;
		try {
			JSONObject json = new JSONObject(jsonstr);
			// A throwaway instance supplies the key, and each array element then gets its own
			// fresh instance. For {"k":[{},{}]} with key "k" the result has length 2; an empty
			// array gives a zero-length result rather than null.
			JsonHandler tmp = (JsonHandler) clas.newInstance();
			if (!json.isNull(tmp.getKey())) {
				JSONArray jsonarr = json.getJSONArray(tmp.getKey());
				if (jsonarr != null) {
					// Array.newInstance gives the runtime type clas[], so the cast holds when clas
					// implements JsonHandler.
					obj = (JsonHandler[]) Array.newInstance(clas, jsonarr
							.length());
					for (int i = 0; i < jsonarr.length(); i++) {
						JsonHandler row = (JsonHandler) clas.newInstance();
						row.handleJson(jsonarr.getJSONObject(i));
						obj[i] = row;
					}
					return obj;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}
}
