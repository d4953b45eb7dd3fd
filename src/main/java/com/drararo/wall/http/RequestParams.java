package com.drararo.wall.http;

import com.android.kode_j.Kode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds a URL, ordered parameters and headers, and renders the parameters as a form-encoded string
 * for either the query string or a POST body.
 */
public class RequestParams
{
	private String url;
	private Map params;
	private Map headers;
	private int method = 0;
	private boolean encrypt;

	public RequestParams(String url)
	{
		this.url = url;
		this.method = 0;
		// LinkedHashMap keeps insertion order, so the parameters are encoded in the order they
		// were added.
		this.params = new LinkedHashMap();
		this.headers = new LinkedHashMap();
	}

	public Map getHeaders()
	{
		return headers;
	}

	public void addHeader(String name, Object value)
	{
		headers.put(name, value);
	}

	public int getMethod()
	{
		return method;
	}

	public String getUrl()
	{
		return url;
	}

	/**
	 * 获取POST或GET请求参数
	 * 
	 * @return
	 */
	public String getEncodedParams()
	{
		String ret = "";
		if (!params.isEmpty())
		{
			List paramList = new ArrayList();
			Set keySet = params.keySet();
			Iterator iterator = keySet.iterator();
			while (iterator.hasNext())
			{
				String key = (String) iterator.next();
				Object value = params.get(key);
				// Entries with a null value are left out instead of being sent as empty strings.
				if (value == null)
					continue;
				paramList.add(new BasicNameValuePair(key, value.toString()));
			}
			// For example, a=1 and b="x y" give "a=1&b=x+y". When encrypt is set, the result of
			// Kode.a on that string is returned instead.
			String rawParams = URLEncodedUtils.format(paramList, "utf-8");
			ret = rawParams;
			if (encrypt)
			{
				ret = Kode.a(rawParams);
			}
		}

		return ret;
	}

	@Override
	public String toString()
	{
		String rawParams = getEncodedParams();
		if (rawParams.equals(""))
			return url;
		else
			return url + "?" + rawParams;
	}

}
