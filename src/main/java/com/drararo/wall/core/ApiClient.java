/*
 * Sends signed, encoded POST requests to the wall server and parses the decoded JSON replies.
 * Every fetch method follows the same path: buildQuery, then Signer.sign with the records set on
 * the shared signer, then CommonUtils.encode, postRequest, readStream, CommonUtils.decode, and
 * finally JsonUtils parsing. fetchApps and fetchAppsWithAction store the records back through
 * AdPrefs or AppStore when a request or parse fails, so they can be sent again later. fetchApps
 * also saves the activation count from a good reply and starts the service class that KPManager
 * returns.
 */
package com.drararo.wall.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drararo.wall.KPManager;
import com.drararo.wall.view.AppStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class ApiClient {

	private static ApiClient instance;

	private Context context;

	private Signer signer;

	private ApiClient(Context context) {
		this.context = context;
		signer = new Signer(context);
	}

	/**
	 * The first caller's application context is kept for the life of the process; context
	 * arguments on later calls are ignored.
	 */
	public static ApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new ApiClient(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Posts the same request up to twice and returns the entity stream of the first 2xx reply; the
	 * caller must close it. Non-2xx bodies are consumed before the retry, and thrown errors are
	 * swallowed. A null result means there was no HttpClient or both attempts failed.
	 */
	private InputStream postRequest(String url, byte[] data) {
		InputStream ism = null;
		
		HttpClient client = NetworkUtil.getHttpClient(context);
		if (client != null) {
			HttpPost post = new HttpPost(url);
			if (data != null) {
				ByteArrayEntity entity = new ByteArrayEntity(data);
				post.setEntity(entity);
			}
			
			int n = 2;
			for (int i = 0; i < n; i++) {
				try {
					HttpResponse response = client.execute(post);
					int statusCode = response.getStatusLine().getStatusCode();
					
					Log.i("jfq__log", "http status =" + statusCode);
					// Any status starting with "2" counts as success, for example 200 or 204.
					if (String.valueOf(statusCode).startsWith("2")) {
						return response.getEntity().getContent();
					}
					if (response.getEntity() != null)
						response.getEntity().consumeContent();
					
				} catch (OutOfMemoryError e) {
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
				}
			}
		}
		
		return ism;
	}
	
	/**
	 * Lines are joined without their line breaks, so the decoder sees a single line. Any read
	 * error returns null, and both the reader and the stream are closed either way.
	 */
	private String readStream(InputStream ism) {
		String jsonStr = null;
		
		if (ism != null) {
			StringBuilder builder = new StringBuilder();
			BufferedReader in = null;
			try {
				in = new BufferedReader(new InputStreamReader(ism));
				String line = null;
				while ((line = in.readLine()) != null) {
					builder.append(line);
				}
				
				jsonStr = builder.toString();
			} catch (Exception e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ei) {
						ei.printStackTrace();
					}
				}
				if (ism != null) {
					try {
						ism.close();
					} catch (IOException e1) {
					}
				}
			}
		}
		
		return jsonStr;
	}

	private String buildQuery(HashMap params) {
		// The "drararo.wall.address" system property, when set, replaces the decoded default base
		// address.
		String baseUrl = System.getProperty("drararo.wall.address", CommonUtils.decodeText("%223%235%235%158%157%158%158%219%218%226%162%145%210%220%230%222%236%157%145%210%222%212%164%210%157%210%214%226%230%222%238%93%218%208%219%211%150%212%166%200%210%226%235%220%165%143%198%227%216%214%227"));
		
		System.out.println(baseUrl);
		// Parameters are appended in HashMap iteration order and without URL encoding; for
		// example, {a=1} gives base?a=1.
		if (params != null) {
			StringBuffer buff = null;
			Iterator iterator = params.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) params.get(key);
				
				if (buff == null) {
					buff = new StringBuffer();
					buff.append("?");
				} else {
					buff.append("&");
				}
				
				buff.append(key);
				buff.append("=");
				buff.append(value);
			}

			baseUrl += buff.toString();
		}

		return baseUrl;
	}

	/**
	 * Request id 2. A failed request or an undecodable reply returns null, and the records are not
	 * stored back.
	 */
	public AppResult fetchInfo(String records) {
		AppResult result = null;

		HashMap query = new HashMap();
		query.put("requestId", "2");
		query.put("a", "1");

		String url = buildQuery(query);
		// The records field is set on the shared Signer just before sign(), so they travel inside
		// the signed body.
		signer.records = records;
		String params = signer.sign().toString();
		String encodedParams = CommonUtils.encode(params);
		InputStream ism = postRequest(url, encodedParams.getBytes());

		if (ism != null) {
			String jsonStr = readStream(ism);
			String decodeStream = CommonUtils.decode(jsonStr);
			if (decodeStream != null) {
				result = (AppResult) JsonUtils.parseObject(AppResult.class, decodeStream);
			}
		}

		return result;
	}

	public AppInfo[] fetchApps(int requestId, int appCount, String records) {
		AppInfo[] apps = null;

		HashMap query = new HashMap();
		query.put("requestId", requestId + "");
		query.put("appCount", appCount + "");
		query.put("a", "1");

		String url = buildQuery(query);
		
		signer.records = records;
		String params = signer.sign().toString();
		String encodedParams = CommonUtils.encode(params);
		
		InputStream ism = postRequest(url, encodedParams.getBytes());
		
		// If the network fails, the unsent records go back through AdPrefs.addAd so a later
		// request can resend them.
		if (ism == null) {
			AdPrefs.addAd(context, records);
			return apps;
		}
		
		String jsonStr = readStream(ism);
		String decodeStream = CommonUtils.decode(jsonStr);
		
		if (decodeStream == null) {
			AdPrefs.addAd(context, records);
			return apps;
		}
		
		AppResult result = (AppResult) JsonUtils.parseObject(AppResult.class,
				decodeStream);
		
		if (result == null) {
			AdPrefs.addAd(context, records);
		} else {
			// The service receives model 3, the points and the activation count as extras.
			AdPrefs.saveActivateCount(context, result.activateCount);
			Intent i = new Intent();
			i.putExtra("model", 3);
			i.putExtra("points", result.points);
			i.putExtra("activateCount", result.activateCount);
			i.setClass(context, KPManager.getChildSercive(context));
			context.startService(i);
		}
		
		// The same decoded text is parsed three times, as result, header and app array; the
		// header's appCount is saved as the total app count.
		AdHeader header = (AdHeader) JsonUtils
				.parseObject(AdHeader.class, decodeStream);
		
		if (header != null) {
			AdPrefs.saveAllAppCount(context, header.appCount);
		}
		
		apps = (AppInfo[]) JsonUtils.parseArray(AppInfo.class, decodeStream);

		return apps;
	}

	/**
	 * Same flow as fetchInfo with request id 5; failures return null without storing the records.
	 */
	public AppResult fetchStatus(String records) {
		AppResult result = null;

		HashMap query = new HashMap();
		query.put("requestId", "5");
		query.put("a", "1");

		String url = buildQuery(query);
		
		signer.records = records;
		String params = signer.sign().toString();
		String encodedParams = CommonUtils.encode(params);
		InputStream ism = postRequest(url, encodedParams.getBytes());

		if (ism != null) {
			String jsonStr = readStream(ism);
			String decodeStream = CommonUtils.decode(jsonStr);

			if (decodeStream != null) {
				result = (AppResult) JsonUtils.parseObject(AppResult.class, decodeStream);
			}
		}

		return result;
	}

	/**
	 * 获取软件或应用的推荐列表
	 * 3：软件  4：游戏
	 */
	public AppInfo[] fetchAppsWithAction(int requestId, int appCount, String records) {
		AppInfo[] apps = null;

		HashMap query = new HashMap();
		query.put("requestId", requestId + "");
		query.put("appCount", appCount + "");
		query.put("a", "1");

		String url = buildQuery(query);
		
		signer.records = records;
		String params = signer.sign().toString();
		String encodedParams = CommonUtils.encode(params);
		
		InputStream ism = postRequest(url, encodedParams.getBytes());
		
		if (ism == null) {
			AppStore.saveAd(context, records);
			return apps;
		}
		
		String jsonStr = readStream(ism);
		String decodeStream = CommonUtils.decode(jsonStr);
		
		if (decodeStream == null) {
			AppStore.saveAd(context, records);
			return apps;
		}
		
		AppResult result = (AppResult) JsonUtils.parseObject(AppResult.class,
				decodeStream);
		
		// Unlike fetchApps, a good result here starts no service and saves no activation count,
		// and parsing goes on even when result is null.
		if (result == null) {
			AppStore.saveAd(context, records);
		}
		
		AdHeader header = (AdHeader) JsonUtils
				.parseObject(AdHeader.class, decodeStream);
		
		if (header != null) {
			// Request id 3 saves the header count as the software total and 4 as the game total;
			// other ids store no count.
			if (requestId == 3) {
				AppStore.saveAllAppCount(context, header.appCount);
			} else if (requestId == 4) {
				AppStore.saveAllGameCount(context, header.appCount);
			}
		}
		
		apps = (AppInfo[]) JsonUtils.parseArray(AppInfo.class, decodeStream);

		return apps;
	}
	
	

}
