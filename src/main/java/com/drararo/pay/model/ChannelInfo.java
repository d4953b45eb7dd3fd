package com.drararo.pay.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付渠道.
 */
public class ChannelInfo implements JsonModel
{
	/** 本 SDK 能完成的支付方式: 1 短信, 2 安全支付, 3 财付通, 4 银联, 5 充值卡 */
	private static final Set	allowedPaymentIds	= new HashSet(Arrays.asList(new Integer[] { 1, 2, 3, 4, 5 }));

	public String				name;
	/** 页面类型: 1 短信, 2 输入金额, 3 充值卡 */
	public int					type;
	/** 支付方式 */
	public int					paymentId;
	/** 金额倍率 */
	public int					rate				= 1;
	public int					selected;
	public String				description;

	public static Set getAllowedPaymentIds()
	{
		return allowedPaymentIds;
	}

	@Override
	public String getKey()
	{
		return "channelInfo";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException
	{
		name = json.isNull("name") ? null : json.getString("name");
		type = json.optInt("type");
		paymentId = json.optInt("paymentId");
		rate = json.optInt("rate", 1);
		selected = json.optInt("selected");
		description = json.isNull("description") ? null : json.getString("description");
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("name", name);
			json.put("type", type);
			json.put("paymentId", paymentId);
			json.put("rate", rate);
			json.put("selected", selected);
			json.put("description", description);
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
