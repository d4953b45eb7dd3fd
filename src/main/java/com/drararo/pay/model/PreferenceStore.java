package com.drararo.pay.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备与应用信息, 随每个请求发送.
 */
public class PreferenceStore implements JsonModel
{
	public String	imsi;
	public String	imei;
	public String	packageName;
	public int		versionCode;
	public String	versionName;
	public String	model;
	public int		sdkVersion;

	public PreferenceStore(Context context)
	{
		packageName = context.getPackageName();
		model = Build.MODEL;
		sdkVersion = Build.VERSION.SDK_INT;
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			imei = tm.getDeviceId();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public String getKey()
	{
		return "device";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException
	{
		imsi = json.isNull("imsi") ? null : json.getString("imsi");
		imei = json.isNull("imei") ? null : json.getString("imei");
		packageName = json.isNull("packageName") ? null : json.getString("packageName");
		versionCode = json.optInt("versionCode");
		versionName = json.isNull("versionName") ? null : json.getString("versionName");
		model = json.isNull("model") ? null : json.getString("model");
		sdkVersion = json.optInt("sdkVersion");
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("imsi", imsi);
			json.put("imei", imei);
			json.put("packageName", packageName);
			json.put("versionCode", versionCode);
			json.put("versionName", versionName);
			json.put("model", model);
			json.put("sdkVersion", sdkVersion);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json;
	}
}
