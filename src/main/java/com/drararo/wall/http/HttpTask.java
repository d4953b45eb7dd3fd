/*
 * Performs a request on the calling thread and records the outcome as a status on the request.
 * connect builds a GET or POST from the RequestParams, applies the timeout, proxy and headers, and
 * tries up to three times. It stores the response headers and body stream for the caller.
 * Statuses: -4 not ready, -2 in progress, 200 success, -3 failed or released.
 */
package com.drararo.wall.http;

import android.content.Context;
import android.util.Log;

import com.drararo.wall.image.ObjectSink;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.TreeMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpTask extends HttpRequest
{
	private HttpClient client;

	public HttpTask(Context context, RequestParams requestParams) {
		super(context, requestParams);
	}

	/**
	 * 建立连接，往{@link #setHeaders(Map)}和{@link #setStream(InputStream)}里面填充数据
	 */
	@Override
	public void connect()
	{
		ObjectSink.discard("------ establish-------------");
		if(!checkNetwork())
		{
			setStatus(-3);
			return;
		}
		if (!isReady())
		{
			setStatus(-4);
			return;
		}
		setError(null);
		setStatus(-2);
		client = new DefaultHttpClient();
		float timeout = getTimeout();
		// The timeout is in seconds; 2.5 becomes 2500 ms for both the socket and connect limits,
		// and 0 or less keeps the client defaults.
		if(timeout>0){
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, (int)(1000*timeout));
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,(int)(1000*timeout));
		}
		ProxyInfo proxyInfo = getProxy();
		if (proxyInfo != null)
		{
			HttpHost httpHost = new HttpHost(proxyInfo.getHost(),
					proxyInfo.getPort(), "http");
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					httpHost);
		}
		RequestParams requestParams = getRequestParams();
		HttpUriRequest request = null;
		// Method 0 sends the parameters in the query string through toString; any other method
		// posts them as the body to the bare URL.
		if (requestParams.getMethod() == 0)
		{
			request = new HttpGet(requestParams.toString());
		}
		else
		{
			HttpPost httpPost = new HttpPost(requestParams.getUrl());
			try
			{
				String postParamsString = requestParams.getEncodedParams();
				httpPost.setEntity(new StringEntity(postParamsString));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			request = httpPost;
		}
		Map headers = requestParams.getHeaders();
		Set keySet = headers.keySet();
		Iterator iterator = keySet.iterator();
		while (iterator.hasNext())
		{
			String key = (String) iterator.next();
			String headerValue = headers.get(key).toString();
			request.addHeader(key, headerValue);
		}
		// A non-2xx response leaves the status at -2 and tries again, keeping that response's
		// headers and stream until they are overwritten.
		for (int i = 0; i < 3; i++)
		{ // retry 3 times
			try
			{
				ObjectSink.discard("establish-uri:" + request.getURI() + "");
				HttpResponse response = client.execute(request);
				int status = response.getStatusLine().getStatusCode();
				
				Log.i("jfq__log", "establish-connection status : "
						+ status + "count:" + i);
				
				TreeMap responseHeaders = new TreeMap(String.CASE_INSENSITIVE_ORDER);
				Header[] allHeaders = response.getAllHeaders();
				for (Header header : allHeaders)
				{
					responseHeaders.put(header.getName(), header.getValue());
				}
				setHeaders(responseHeaders);
				HttpEntity httpEntity = response.getEntity();
				setStream(httpEntity.getContent());
				
				if ((status + "").startsWith("2"))
				{
					ObjectSink.discard("establish:网络连接成功，开始读数据");
					setStatus(200);
					break;
				}
			}
			catch (OutOfMemoryError e)
			{
				ObjectSink.discard("establish:网络访问oom");
				// OutOfMemoryError records no error object, but it is still retried like other
				// failures.
				setError(null);
				setStatus(-3);
			}
			catch (Exception e)
			{
				ObjectSink.discard("establish:网络链接异常");
				setError(e);
				setStatus(-3);
			}
		}
		// Still -2 after three non-2xx responses, so it is marked failed.
		if (getStatus() == -2)
			setStatus(-3); // 3次都未成功

	}

	/**
	 * 关闭连接并清空响应数据，状态置为-3
	 */
	@Override
	public void release()
	{
		if (client != null)
			client.getConnectionManager().shutdown();
		setHeaders(null);
		setStream(null);
		setError(null);
		// Without network the status is left as it was; otherwise it becomes -3, which lets
		// removeFinished drop the request.
		if(!checkNetwork())
			return;
		setStatus(-3);
	}
}
