package com.drararo.pay;

import android.os.Handler;
import android.os.Message;

import com.drararo.pay.data.JsonMapper;
import com.drararo.pay.data.Logger;
import com.drararo.pay.dialog.SmsPayView;
import com.drararo.pay.model.OrderInfo;

/**
 * 渠道列表中有短信渠道时 (what 102, obj 为列表数据): 取与金额相符的短信计费项显示短信支付页, 没有时显示渠道列表.
 */
class CheckHandler extends Handler
{
	final ChargeActivity activity;

	CheckHandler(ChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 102:
			activity.priceInfos = (OrderInfo[]) JsonMapper.parseNestedArray(OrderInfo.class, (String) msg.obj);
			activity.priceInfo = null;
			for (int i = 0; activity.priceInfos != null && i < activity.priceInfos.length; i++)
			{
				if (activity.priceInfos[i].price == ChargeActivity.fixedMoney)
				{
					activity.priceInfo = activity.priceInfos[i];
				}
			}
			Logger.log("priceInfo = " + activity.priceInfo);
			activity.hideLoading();
			activity.dismissDialog();
			if (activity.priceInfo != null)
			{
				showSmsPay();
			}
			else
			{
				activity.showMainView();
				activity.mainView.showChannels(PayConfig.availableChannels);
				activity.mainView.showPayItems(activity.priceInfos);
			}
		}
	}

	/** 显示 activity.priceInfo 的短信支付页 */
	void showSmsPay()
	{
		activity.smsPayView = new SmsPayView(activity, activity.priceInfo,
				activity.priceInfo.price, activity.channelInfo.name,
				ChargeActivity.payType, ChargeActivity.activateKind,
				ChargeActivity.payName);
		activity.smsPayView.setClickListener(activity);
		activity.smsPayView.setConfirmListener(new PayClickListener(this));
		activity.pushView(activity.smsPayView);
	}
}
