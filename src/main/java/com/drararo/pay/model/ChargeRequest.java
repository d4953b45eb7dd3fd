package com.drararo.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值请求.
 */
public class ChargeRequest implements JsonModel
{
	/** 游戏传入的回调信息 */
	public String	callbackInfo;
	public String	payName;
	/** 支付方式, 同 ChannelInfo.paymentId */
	public int		paymentMethod;
	public int		payChannel;
	/** 金额 (分) */
	public long		amount;
	/** 支付方式所需的信息 (JSON) */
	public String	paymentInfo;
	public String	data;
	public int		mode;
	public int		type;

	@Override
	public String getKey()
	{
		return "charge";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException
	{
		callbackInfo = json.isNull("callbackInfo") ? null : json.getString("callbackInfo");
		payName = json.isNull("payName") ? null : json.getString("payName");
		paymentMethod = json.optInt("paymentMethod");
		payChannel = json.optInt("payChannel");
		amount = json.optLong("amount");
		paymentInfo = json.isNull("paymentInfo") ? null : json.getString("paymentInfo");
		data = json.isNull("data") ? null : json.getString("data");
		mode = json.optInt("mode");
		type = json.optInt("type");
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("callbackInfo", callbackInfo);
			json.put("payName", payName);
			json.put("paymentMethod", paymentMethod);
			json.put("payChannel", payChannel);
			json.put("amount", amount);
			json.put("paymentInfo", paymentInfo);
			json.put("data", data);
			json.put("mode", mode);
			json.put("type", type);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String toString()
	{
		return toJson().toString();
	}
}
