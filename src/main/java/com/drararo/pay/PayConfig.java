package com.drararo.pay;

import com.drararo.pay.model.ChannelInfo;

/**
 * 服务端下发的支付配置.
 */
public class PayConfig
{
	/** 客服电话 (帮助信息 "a") */
	public static String		servicePhone;
	/** 客服QQ (帮助信息 "b") */
	public static String		serviceQq;
	/** 帮助信息 "c" */
	public static String		helpExtra;
	/** 可用的支付渠道 */
	public static ChannelInfo[]	availableChannels;
}
