package com.drararo.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端应答.
 */
public class ApiResponse implements JsonModel
{
	/** 0 成功 */
	public int		resultCode	= -1;
	/** 渠道列表 / 支付所需的数据 (财付通 token_id, 银联支付信息, 易宝命令参数) */
	public String	data;
	/** 帮助信息 {"a":客服电话,"b":客服QQ,"c":其它} */
	public String	helpMsg;
	public String	orderId;
	/** 财付通商户号 */
	public String	bargainorId;
	/** 订单状态 */
	public String	order;

	@Override
	public String getKey()
	{
		return "response";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException
	{
		resultCode = json.optInt("resultCode", -1);
		data = json.isNull("data") ? null : json.getString("data");
		helpMsg = json.isNull("helpMsg") ? null : json.getString("helpMsg");
		orderId = json.isNull("orderId") ? null : json.getString("orderId");
		bargainorId = json.isNull("bargainorId") ? null : json.getString("bargainorId");
		order = json.isNull("order") ? null : json.getString("order");
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("resultCode", resultCode);
			json.put("data", data);
			json.put("helpMsg", helpMsg);
			json.put("orderId", orderId);
			json.put("bargainorId", bargainorId);
			json.put("order", order);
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
