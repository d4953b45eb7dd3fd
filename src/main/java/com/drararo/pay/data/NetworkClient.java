/*
 * Sends payment requests to a server as HTTP POSTs and maps the replies to ApiResponse. Each
 * request method puts a requestId into the query (buildUrl adds the protocol version). It starts
 * the JSON body with PreferenceStore data, adds its own model under that model's key, and hands
 * the body to postRequest. postRequest encodes and sends it, readResponse decodes the reply, and
 * JsonMapper parses it. The instance is a lazily created singleton. requestPaymentList also writes
 * help contacts and the filtered channel list into static PayConfig fields. fetchCommandLines does
 * a GET to a separate endpoint and returns raw lines.
 */
package com.drararo.pay.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.drararo.pay.PayConfig;
import com.drararo.pay.model.ApiResponse;
import com.drararo.pay.model.ChannelInfo;
import com.drararo.pay.model.ChargeRequest;
import com.drararo.pay.model.OrderInfo;
import com.drararo.pay.model.PayRecord;
import com.drararo.pay.model.PreferenceStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求客户端.
 */
public class NetworkClient
{
	/**
	 * Set by the private constructor. It is used by postRequest, fetchCommandLines and the SMS
	 * permission check.
	 */
	private static Context						appContext				= null;
	private static NetworkClient				instance				= null;
	private static final String					PROTOCOL_VERSION		= "2";

	private static final String					REQUEST_ID				= "requestId";
	private static final String					VERSION					= "v";

	private PreferenceStore						store					= null;

	private NetworkClient(Context context)
	{
		appContext = context;
		store = new PreferenceStore(context);
	}

	/**
	 * The application context from the first caller is the one stored; contexts passed on later
	 * calls are ignored.
	 */
	public static NetworkClient getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new NetworkClient(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * Returns the open body stream from the first attempt that gets HTTP 200. It returns null if
	 * no client could be created or both attempts fail. The caller must close the stream, and
	 * readResponse does so.
	 */
	private InputStream postRequest(String url, String postData)
	{
		InputStream stream = null;
		HttpClient client = HttpClientFactory.create(appContext);
		if (client != null)
		{
			HttpPost post = new HttpPost(url);
			if (postData != null)
			{
				// The body is encoded by PayloadCodec before sending, and getBytes uses the
				// platform default charset.
				postData = PayloadCodec.encode(postData);
				ByteArrayEntity entity = new ByteArrayEntity(postData.getBytes());
				post.setEntity(entity);
			}
			// 最多尝试两次
			for (int i = 0; i < 2; i++)
			{
				// A non-200 status and an I/O error both fall through to the pause below and then
				// a second attempt.
				try
				{
					HttpResponse response = client.execute(post);
					int status = response.getStatusLine().getStatusCode();
					Log.d("drararo_pay", "status == " + status);
					if (status == HttpStatus.SC_OK)
					{
						stream = response.getEntity().getContent();
						break;
					}
				}
				catch (ClientProtocolException e)
				{
					Logger.log("ClientProtocolException " + e.getMessage());
				}
				catch (IOException e)
				{
					Logger.log("IOException " + e.getMessage());
				}

				try
				{
					// The 2 second pause also runs after the last failed attempt, so a full
					// failure blocks the calling thread about 4 seconds beyond the request time.
					// An interrupt is swallowed.
					Thread.sleep(2000);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
		return stream;
	}

	private String readResponse(InputStream stream)
	{
		String result = null;
		if (stream != null)
		{
			StringBuilder builder = new StringBuilder();

			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			try
			{
				String line = null;
				// Lines are joined without separators, so any line breaks in the reply are dropped
				// before decoding.
				while ((line = reader.readLine()) != null)
				{
					builder.append(line);
				}

				// Any exception while reading or decoding leaves result as null. The finally block
				// still closes both the reader and the stream.
				result = PayloadCodec.decode(builder.toString());

			}
			catch (Exception e)
			{
			}
			finally
			{
				if (reader != null)
					try
					{
						reader.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				if (stream != null)
					try
					{
						stream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
			}
		}
		return result;
	}

	private String buildUrl(HashMap parameters)
	{
		// The server address can be overridden through a system property.
		String url = System.getProperty("drararo.pay.address", "http://payment-server.example/payment/payment.action");

		// This adds "v"="2" to the caller's map. For {requestId=2} the URL gains
		// "?requestId=2&v=2", though HashMap order is unspecified. Values are appended without URL
		// encoding.
		parameters.put(VERSION, PROTOCOL_VERSION);
		if (parameters != null)
		{
			StringBuffer buffer = null;
			Set keys = parameters.keySet();
			for (Iterator iterator = keys.iterator(); iterator.hasNext();)
			{
				String key = (String) iterator.next();
				String value = (String) parameters.get(key);
				if (buffer == null)
				{
					buffer = new StringBuffer();
					buffer.append("?");
				}
				else
				{
					buffer.append("&");
				}
				buffer.append(key);
				buffer.append("=");
				buffer.append(value);
			}
			url += buffer.toString();
		}

		return url;
	}

	/**
	 * Reads helpMsg JSON whose keys a, b and c become the trimmed service phone, QQ and extra help
	 * text. A missing or null key sets its field to null. Null or empty input leaves PayConfig
	 * untouched, and a parse error is ignored.
	 */
	private static void applyConfig(String configJsonStr)
	{
		if (configJsonStr == null || "".equals(configJsonStr))
		{
			return;
		}
		try
		{
			JSONObject config = new JSONObject(configJsonStr);
			PayConfig.servicePhone = config.isNull("a") ? null : config.getString("a").trim();
			PayConfig.serviceQq = config.isNull("b") ? null : config.getString("b").trim();
			PayConfig.helpExtra = config.isNull("c") ? null : config.getString("c").trim();
		}
		catch (JSONException e)
		{
		}
	}

	/**
	 * Every request body starts as {storeKey: store.toJson()}; the request methods then add their
	 * own objects beside it.
	 */
	private JSONObject buildJsonBody()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put(store.getKey(), store.toJson());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json;
	}

	public ApiResponse requestOnline()
	{

		return requestByType((byte) 0x03);
	}

	public ApiResponse requestByType(byte requestId)
	{
		ApiResponse response = null;
		HashMap parameters = new HashMap();
		// The byte becomes a decimal string, so 0x03 gives "3" and 0x04 gives "4".
		parameters.put(REQUEST_ID, "" + requestId);
		JSONObject body = buildJsonBody();
		String url = buildUrl(parameters);
		InputStream stream = postRequest(url, body.toString());
		if (stream != null)
		{
			String json = readResponse(stream);
			Logger.log("online json -> " + json);
			if (json != null)
			{
				response = (ApiResponse) JsonMapper.parseObject(ApiResponse.class, json);
			}
		}
		return response;
	}

	/**
	 * 请求充值信息
	 * 
	 * @param charge
	 *            ChargeRequest
	 * @return ApiResponse
	 */
	public ApiResponse requestCharge(ChargeRequest charge)
	{
		ApiResponse response = null;
		HashMap parameters = new HashMap();
		String requestId = "0";
		parameters.put(REQUEST_ID, requestId);
		String url = buildUrl(parameters);
		JSONObject chargeBody = buildJsonBody();
		try
		{
			chargeBody.put(charge.getKey(), charge.toJson());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// If the charge cannot be serialized, null is returned and nothing is sent.
			return response;
		}
		Logger.log("charge request json -> " + chargeBody.toString());
		InputStream stream = postRequest(url, chargeBody.toString());
		if (stream != null)
		{
			String json = readResponse(stream);
			Logger.log("charge json -> " + json);
			if (json != null)
			{
				response = (ApiResponse) JsonMapper.parseObject(ApiResponse.class, json);
			}
		}

		return response;
	}

	public ApiResponse requestOrderCharge(ChargeRequest charge, OrderInfo order)
	{
		ApiResponse response = null;
		HashMap parameters = new HashMap();
		String requestId = "0";
		parameters.put(REQUEST_ID, requestId);
		String url = buildUrl(parameters);
		JSONObject chargeBody = buildJsonBody();
		try
		{
			chargeBody.put(charge.getKey(), charge.toJson());
			chargeBody.put(order.getKey(), order.toJson());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// If either model fails to serialize, null is returned and nothing is sent.
			return response;
		}
		Logger.log("orderCharge request json -> " + chargeBody.toString());

		InputStream stream = postRequest(url, chargeBody.toString());
		if (stream != null)
		{
			String json = readResponse(stream);
			Logger.log("orderCharge json -> " + json);
			if (json != null)
			{
				response = (ApiResponse) JsonMapper.parseObject(ApiResponse.class, json);
			}
		}

		return response;
	}

	public ApiResponse requestPayResult(PayRecord record)
	{
		ApiResponse response = null;
		HashMap parameters = new HashMap();
		parameters.put(REQUEST_ID, "2");
		String url = buildUrl(parameters);
		JSONObject body = buildJsonBody();
		try
		{
			// Unlike the charge requests, a serialization failure here is only printed, and the
			// body is still sent without the record.
			body.put(record.getKey(), record.toJson());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Logger.log("pay result request json -> " + body.toString());
		InputStream stream = postRequest(url, body.toString());
		if (stream != null)
		{
			String json = readResponse(stream);
			Logger.log("payResult json -> " + json);
			if (json != null)
			{
				response = (ApiResponse) JsonMapper.parseObject(ApiResponse.class, json);
			}
		}

		return response;
	}

	private static HashMap cache = new HashMap();

	/**
	 * 获取命令接口返回的各行内容, 请求失败时返回 null
	 * 
	 * @param parameters
	 *            String
	 * @return List
	 */
	public List fetchCommandLines(String parameters)
	{
		// The parameters are appended raw after "?", so the caller must pass an already encoded
		// query string. The result is null on a non-200 status or an I/O error, and an empty list
		// for a 200 with an empty body.
		String url = System.getProperty("drararo.yeepay.address", "https://www.yeepay.com/app-merchant-proxy/command.action") + "?" + parameters;
		List lines = new ArrayList();

		HttpClient client = HttpClientFactory.create(appContext);
		if (client != null)
		{
			HttpGet get = new HttpGet(url);
			try
			{
				HttpResponse response = client.execute(get);
				int status = response.getStatusLine().getStatusCode();
				Logger.log("status == " + status);
				if (status == HttpStatus.SC_OK)
				{
					BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					try
					{
						String line = null;
						while ((line = reader.readLine()) != null)
						{
							lines.add(line);
						}
					}
					finally
					{
						reader.close();
					}
					return lines;
				}
			}
			catch (ClientProtocolException e)
			{
				Logger.log(e.getMessage());
			}
			catch (IOException e)
			{
				Logger.log(e.getMessage());
			}
		}

		return null;
	}

	/**
	 * @return ApiResponse
	 */
	public ApiResponse requestAlternate()
	{
		return requestByType((byte) 0x04);
	}

	/**
	 * 获取渠道列表
	 * 
	 * @param request
	 *            ChargeRequest
	 * @return ApiResponse
	 */
	public ApiResponse requestPaymentList(ChargeRequest request)
	{

		ApiResponse response = null;

		HashMap parameters = new HashMap();
		parameters.put(REQUEST_ID, "5");
		String url = buildUrl(parameters);
		JSONObject body = buildJsonBody();

		try
		{
			body.put(request.getKey(), request.toJson());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		InputStream stream = postRequest(url, body.toString());
		Logger.log("in ----> " + stream);
		if (stream != null)
		{
			String json = readResponse(stream);
			Logger.log("payment list josn ----> " + json);
			if (json != null)
			{
				// parseModel maps the whole root object, unlike the other requests. response.data
				// then holds a JSON string, and the ChannelInfo array is read from under
				// ChannelInfo's key.
				response = (ApiResponse) JsonMapper.parseModel(ApiResponse.class, json);
				ChannelInfo channelInfo[] = response == null ? null : (ChannelInfo[]) JsonMapper.parseNestedArray(ChannelInfo.class, response.data);
				// Returns null when the response is missing, resultCode is nonzero, or the channel
				// array cannot be parsed; PayConfig is not touched in that case.
				if (response == null || response.resultCode != 0 || channelInfo == null)
				{
					response = null;
					return response;
				}
				Logger.log("helpMsg--> " + response.helpMsg);
				applyConfig(response.helpMsg);
				Logger.log(PayConfig.servicePhone);
				Logger.log(PayConfig.serviceQq);
				Logger.log(PayConfig.helpExtra);
				Set allowedPaymentIds = ChannelInfo.getAllowedPaymentIds();
				ArrayList allowedChannelInfoList = new ArrayList();
				boolean smsAllowed = false;
				// The literal 1 is autoboxed to Integer for the set lookup. The SEND_SMS
				// permission is checked only when payment id 1 is allowed; otherwise smsAllowed
				// stays false.
				if (allowedPaymentIds.contains(1))
				{
					Logger.log("有短信支付方式");
					try
					{
						smsAllowed = PackageManager.PERMISSION_GRANTED == appContext.getPackageManager().checkPermission(Manifest.permission.SEND_SMS, appContext.getPackageName());
					}
					catch (Exception e)
					{
						e.printStackTrace();
						smsAllowed = false;
					}
				}
				for (int i = 0, size = channelInfo.length; i < size; i++)
				{
					ChannelInfo channel = channelInfo[i];
					Logger.log("paymentId = " + channel.paymentId);
					Logger.log("channelMessages = " + channel);
					// A channel is kept only if its paymentId is in the allowed set. For example,
					// with allowed ids {1,2}, server ids 1, 2 and 3, and no SMS permission, only
					// channel 2 is kept.
					if (allowedPaymentIds.contains(channel.paymentId))
					{
						// 短信渠道需要发送短信权限
						if (channel.paymentId == 1 && !smsAllowed)
							continue;

						allowedChannelInfoList.add(channel);
					}
				}
				// Replaces PayConfig.availableChannels entirely; the result can be an empty array.
				PayConfig.availableChannels = (ChannelInfo[]) allowedChannelInfoList.toArray(new ChannelInfo[allowedChannelInfoList.size()]);

			}
		}
		return response;

	}
}
