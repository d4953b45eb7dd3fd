package com.drararo.pay;

import android.view.View;
import android.widget.AdapterView;

import com.drararo.pay.dialog.AmountInputView;
import com.drararo.pay.dialog.PhoneBillView;
import com.drararo.pay.model.ChannelInfo;

import java.util.Map;

/**
 * 选择支付渠道: 短信 (type 1), 输入金额 (type 2), 充值卡 (type 3)
 */
class ChannelClickListener implements AdapterView.OnItemClickListener
{
	final ChargeActivity activity;

	ChannelClickListener(ChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		activity.channelInfo = (ChannelInfo) ((Map) parent.getItemAtPosition(position)).get("channel");
		switch (activity.channelInfo.type)
		{
		case 1:
			if (activity.priceInfo != null)
			{
				activity.checkHandler.showSmsPay();
			}
			break;
		case 3:
			activity.phoneView = new PhoneBillView(activity, activity.channelInfo,
					ChargeActivity.fixedMoney, activity.callbackInfo.callbackInfo);
			activity.phoneView.setClickListener(activity);
			activity.pushView(activity.phoneView);
			break;
		default:
			activity.amountView = new AmountInputView(activity, activity.channelInfo,
					ChargeActivity.fixedMoney, activity.callbackInfo.callbackInfo);
			activity.amountView.setClickListener(activity);
			activity.pushView(activity.amountView);
		}
	}
}
