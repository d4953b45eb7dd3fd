package com.drararo.pay.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.CoreConnectionPNames;

public class HttpClientFactory
{
	/**
	 * @return HttpClient, 没有网络时返回 null
	 */
	public static HttpClient create(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
		{
			return null;
		}
		HttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		// 移动网络 (wap) 走代理
		String host = Proxy.getDefaultHost();
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && host != null)
		{
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, Proxy.getDefaultPort(), "http"));
		}
		return client;
	}
}
