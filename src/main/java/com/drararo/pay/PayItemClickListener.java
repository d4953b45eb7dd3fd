package com.drararo.pay;

import android.view.View;
import android.widget.AdapterView;

import com.drararo.pay.model.ChannelInfo;
import com.drararo.pay.model.OrderInfo;

import java.util.Map;

/**
 * 选择短信计费项
 */
class PayItemClickListener implements AdapterView.OnItemClickListener
{
	final ChargeActivity activity;

	PayItemClickListener(ChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		activity.priceInfo = (OrderInfo) ((Map) parent.getItemAtPosition(position)).get("item");
		for (ChannelInfo channel : PayConfig.availableChannels)
		{
			if (channel.type == 1)
			{
				activity.channelInfo = channel;
			}
		}
		activity.checkHandler.showSmsPay();
	}
}
