package com.drararo.pay.data;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 与支付服务端交换的报文编码: UTF-8 文本的 Base64.
 */
public class PayloadCodec
{
	private static final Charset	UTF8	= Charset.forName("UTF-8");

	public static String encode(String text)
	{
		return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
	}

	public static String decode(String text)
	{
		return new String(Base64.decode(text, Base64.DEFAULT), UTF8);
	}
}
