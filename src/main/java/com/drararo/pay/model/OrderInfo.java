package com.drararo.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信计费项.
 */
public class OrderInfo implements JsonModel
{
	/** 短信发送的号码 */
	public String	serviceId;
	/** 价格 (分) */
	public long		price;
	/** 短信内容 */
	public String	description;
	/** 业务名称 */
	public String	serviceName;
	/** "1" 先显示确认页, "0" 直接发送 */
	public String	type;
	/** 确认页内容 {"a":提供商,"b":商品,"c":资费} */
	public String	json;
	/** {"a":商品名,"b":...} */
	public String	extraInfo;

	@Override
	public String getKey()
	{
		return "priceInfo";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException
	{
		serviceId = json.isNull("serviceId") ? null : json.getString("serviceId");
		price = json.optLong("price");
		description = json.isNull("description") ? null : json.getString("description");
		serviceName = json.isNull("serviceName") ? null : json.getString("serviceName");
		type = json.isNull("type") ? null : json.getString("type");
		this.json = json.isNull("json") ? null : json.getString("json");
		extraInfo = json.isNull("extraInfo") ? null : json.getString("extraInfo");
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("serviceId", serviceId);
			json.put("price", price);
			json.put("description", description);
			json.put("serviceName", serviceName);
			json.put("type", type);
			json.put("json", this.json);
			json.put("extraInfo", extraInfo);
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
