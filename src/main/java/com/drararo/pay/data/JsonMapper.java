/*
 * Builds JsonModel objects from JSON text by reflection. Each method creates the given class
 * through its no-argument constructor and lets fromJson fill it in. The methods differ in where
 * the data sits: a top-level array, an object under the model's own key, the whole root object, or
 * an array under the model's key. Every method returns null for null input, a JSON error or a
 * failed instantiation, and prints the stack trace in the last two cases.
 */
package com.drararo.pay.data;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drararo.pay.model.JsonModel;

public class JsonMapper
{
	public static JsonModel[] parseArray(Class clazz, String jsonString)
	{
		if (jsonString == null)
		{
			return null;
		}
		try
		{
			JSONArray jsonArray = new JSONArray(jsonString);
			// Array.newInstance with clazz creates an array of the concrete class, so callers can
			// cast the result to that type, for example ChannelInfo[].
			JsonModel[] array = (JsonModel[]) Array.newInstance(clazz, jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JsonModel model = (JsonModel) clazz.newInstance();
				model.fromJson(jsonArray.getJSONObject(i));
				array[i] = model;
			}
			return array;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	public static JsonModel parseObject(Class clazz, String jsonString)
	{
		if (jsonString == null)
		{
			return null;
		}
		try
		{
			JSONObject root = new JSONObject(jsonString);
			JsonModel obj = (JsonModel) clazz.newInstance();
			// A first instance is created only to learn the key through getKey. If that key is
			// absent or holds JSON null, the method returns null.
			if (!root.isNull(obj.getKey()))
			{
				obj.fromJson(root.getJSONObject(obj.getKey()));
				return obj;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	public static JsonModel parseModel(Class clazz, String jsonString)
	{
		if (jsonString == null)
		{
			return null;
		}
		try
		{
			JSONObject root = new JSONObject(jsonString);
			JsonModel obj = (JsonModel) clazz.newInstance();
			obj.fromJson(root);
			return obj;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	public static JsonModel[] parseNestedArray(Class clazz, String jsonString)
	{
		if (jsonString == null)
		{
			return null;
		}
		try
		{
			JSONObject root = new JSONObject(jsonString);
			JsonModel obj = (JsonModel) clazz.newInstance();
			if (!root.isNull(obj.getKey()))
			{
				// If the value under the key is not an array, getJSONArray throws JSONException,
				// and the catch below turns that into null.
				JSONArray jsonArray = root.getJSONArray(obj.getKey());
				if (jsonArray == null)
				{
					return null;
				}
				JsonModel[] array = (JsonModel[]) Array.newInstance(clazz, jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JsonModel model = (JsonModel) clazz.newInstance();
					model.fromJson(jsonArray.getJSONObject(i));
					array[i] = model;
				}
				return array;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
