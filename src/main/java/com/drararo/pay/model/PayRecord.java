package com.drararo.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果, 上报给服务端.
 */
public class PayRecord implements JsonModel
{
	/** 1 短信, 9 积分 */
	public int		category;
	public String	description;
	public String	deposit;
	/** 订单状态, 同 ApiResponse.order */
	public String	status;
	/** 支付方式 */
	public int		type;
	public String	orderId;
	/** 支付渠道的原始应答 */
	public String	response;
	public String	message;

	@Override
	public String getKey()
	{
		return "payRecord";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException
	{
		category = json.optInt("category");
		description = json.isNull("description") ? null : json.getString("description");
		deposit = json.isNull("deposit") ? null : json.getString("deposit");
		status = json.isNull("status") ? null : json.getString("status");
		type = json.optInt("type");
		orderId = json.isNull("orderId") ? null : json.getString("orderId");
		response = json.isNull("response") ? null : json.getString("response");
		message = json.isNull("message") ? null : json.getString("message");
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("category", category);
			json.put("description", description);
			json.put("deposit", deposit);
			json.put("status", status);
			json.put("type", type);
			json.put("orderId", orderId);
			json.put("response", response);
			json.put("message", message);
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
