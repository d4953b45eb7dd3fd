package com.drararo.pay;

import android.view.View;
import android.view.ViewGroup;

import com.drararo.pay.dialog.PaymentConfirmView;
import com.drararo.pay.model.ChannelInfo;

/**
 * 点击确认支付的监听器
 */
class PayClickListener implements View.OnClickListener
{
	final CheckHandler host;

	PayClickListener(CheckHandler host)
	{
		this.host = host;
	}

	/**
	 * 当点击确认支付按钮时 如果为1 使用短信通道 如果为0 直接发起支付
	 */
	@Override
	public void onClick(View v)
	{
		// A type other than "1" or "0" makes the click do nothing.
		if ("1".equals(host.activity.priceInfo.type))
		{
			// This placeholder stays if no type 1 channel exists; otherwise the last match
			// replaces it.
			host.activity.channelInfo = new ChannelInfo();
			host.activity.channelInfo.name = "短信";
			// 取最后一个类型为1的通道
			for (int i = 0; i < PayConfig.availableChannels.length; i++)
			{
				if (PayConfig.availableChannels[i].type == 1)
				{
					host.activity.channelInfo = PayConfig.availableChannels[i];
				}
			}
			host.activity.confirmView = new PaymentConfirmView(host.activity,
					host.activity.channelInfo, ChargeActivity.payType,
					ChargeActivity.payName, ChargeActivity.extraInfo);
			host.activity.confirmView.resize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
			host.activity.confirmView.setClickListener(host.activity);
			host.activity.confirmView.setConfirmListener(host.activity);
			host.activity.confirmView
					.updateFromJson(host.activity.priceInfo.json);
			host.activity.pushView(host.activity.confirmView);
		}
		else if ("0".equals(host.activity.priceInfo.type))
		{
			host.activity.showLoading();
			// Back is blocked and the confirm listener removed while the phone charge runs. Both
			// timestamps record this submit.
			host.activity.backBlocked = true;
			host.activity.smsPayView.setConfirmListener(null);
			host.activity.lastClickTime = System.currentTimeMillis();
			host.activity.lastSubmitTime = System.currentTimeMillis();
			host.activity.chargeByPhone();
		}
	}
}
