package com.drararo.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;

import com.drararo.pay.data.Logger;
import com.drararo.pay.data.NetworkClient;
import com.drararo.pay.model.ApiResponse;
import com.drararo.pay.model.ChargeRequest;

class FetchListTask extends AsyncTask
{
	final ChargeActivity activity;
	private String subscriberId;
	private ChargeRequest request = new ChargeRequest();

	public FetchListTask(ChargeActivity activity, ChargeRequest request)
	{
		this.activity = activity;
		TelephonyManager tm = (TelephonyManager) this.activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		subscriberId = tm.getSubscriberId();
	}

	protected ApiResponse fetchList(Void... params)
	{
		Logger.log("获取列表Task！");
		ApiResponse result = null;
		// Without a subscriber ID no request is sent and null is returned, which showListResult
		// treats as a failure.
		if (subscriberId != null && !"".equals(subscriberId))
		{
			request.data = "{a:'" + subscriberId + "'}";
			request.mode = 1;
			request.type = 1;
			request.amount = ChargeActivity.fixedMoney;
			NetworkClient client = NetworkClient.getInstance(activity);
			result = client.requestPaymentList(request);
		}
		return result;
	}

	protected void showListResult(ApiResponse result)
	{
		Logger.log("result = " + result);
		// Once the activity is initialized, the result is ignored and the activity closes.
		if (activity.initialized)
		{
			activity.hideLoading();
			activity.finish();
			activity.dismissDialog();
		}
		else
		{
			// A null or non-zero result, or an empty channel list, shows the main view but hides
			// it straight away.
			if (result == null || result.resultCode != 0
					|| PayConfig.availableChannels == null
					|| PayConfig.availableChannels.length <= 0)
			{
				activity.hideLoading();
				activity.dismissDialog();
				activity.showMainView();
				activity.mainView.setVisibility(View.GONE);
				Logger.log("获取列表失败!");
			}
			else
			{
				Logger.log("获取列表成功!");
				for (int i = 0; i < PayConfig.availableChannels.length; i++)
				{
					// The first type 1 channel wins. The result data goes to checkHandler as
					// message 102, and the channel list is never shown.
					if (PayConfig.availableChannels[i].type == 1 && subscriberId != null
							&& !"".equals(subscriberId))
					{
						ChargeRequest request = new ChargeRequest();
						request.data = "{a:'" + subscriberId + "'}";
						request.mode = 1;
						request.type = 1;
						request.amount = ChargeActivity.fixedMoney;
						Message msg = activity.checkHandler
								.obtainMessage(102);
						msg.obj = result.data;
						msg.sendToTarget();
						activity.channelInfo = PayConfig.availableChannels[i];
						return;
					}
				}
				// With no usable type 1 channel, every channel is shown for the user to pick.
				activity.hideLoading();
				activity.dismissDialog();
				activity.showMainView();
				activity.mainView.showChannels(PayConfig.availableChannels);
				activity.mainView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return fetchList();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showListResult((ApiResponse) result);
	}
}
