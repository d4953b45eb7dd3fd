package com.drararo.wall.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.InputStream;
import java.util.Map;

/**
 * 网络请求<br>
 * 状态: -1排队 -2连接中 -3失败或已释放 -4未就绪 200已连接,状态改变时通知{@link ResultListener}
 */
public abstract class HttpRequest
{
	private Context context;
	private RequestParams requestParams;
	private ResultListener listener;
	private int status = -1;
	private Exception error;
	private Map headers;
	private InputStream stream;
	/** 超时(秒) */
	private float timeout = 20;

	public HttpRequest(Context context, RequestParams requestParams)
	{
		this.context = context;
		this.requestParams = requestParams;
	}

	/** 建立连接 */
	public abstract void connect();

	/** 释放连接 */
	public abstract void release();

	/** 网络是否可用 */
	public boolean checkNetwork()
	{
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conn.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public boolean isReady()
	{
		return requestParams != null && requestParams.getUrl() != null;
	}

	public void setStatus(int status)
	{
		if (this.status == status)
			return;
		this.status = status;
		if (listener != null)
			listener.onResult(this, status);
	}

	public int getStatus()
	{
		return status;
	}

	/** 回到排队状态,不通知监听 */
	public void reset()
	{
		status = -1;
	}

	public void setError(Exception error)
	{
		this.error = error;
	}

	public float getTimeout()
	{
		return timeout;
	}

	/** 系统设置的代理(如cmwap) */
	public ProxyInfo getProxy()
	{
		String host = Proxy.getDefaultHost();
		if (host == null)
			return null;
		return new ProxyInfo(host, Proxy.getDefaultPort());
	}

	public RequestParams getRequestParams()
	{
		return requestParams;
	}

	public void setHeaders(Map headers)
	{
		this.headers = headers;
	}

	public Map getResponseHeaders()
	{
		return headers;
	}

	public void setStream(InputStream stream)
	{
		this.stream = stream;
	}

	public InputStream getInputStream()
	{
		return stream;
	}

	public void setListener(ResultListener listener)
	{
		this.listener = listener;
	}
}
