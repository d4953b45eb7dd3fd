/*
 * Immutable proxy host and port that HttpTask turns into an http default proxy route.
 */
package com.drararo.wall.http;

public class ProxyInfo
{
	private String host;
	private int port;

	/**
	 * Proxy
	 * 
	 * @param host
	 * @param port
	 */
	public ProxyInfo(String host, int port)
	{
		this.host = host;
		this.port = port;
	}

	public String getHost()
	{
		return this.host;
	}

	public int getPort()
	{
		return this.port;
	}
}
