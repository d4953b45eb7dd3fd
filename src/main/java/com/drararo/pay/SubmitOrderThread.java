package com.drararo.pay;

import com.drararo.pay.data.Logger;
import com.drararo.pay.data.NetworkClient;
import com.drararo.pay.model.ApiResponse;
import com.drararo.pay.model.PayRecord;

import java.util.List;

class SubmitOrderThread extends Thread
{
	final ChargeActivity activity;
	ApiResponse orderResult;
	PayRecord payRecord;

	boolean paid = false;

	public SubmitOrderThread(ChargeActivity activity, ApiResponse result,
			int type)
	{
		this.activity = activity;
		this.orderResult = result;
		this.payRecord = new PayRecord();
		this.payRecord.type = type;
		// result must be non-null; its orderId is read here.
		this.payRecord.orderId = result.orderId;
	}

	@Override
	public void run()
	{
		// The command lines are fetched off the UI thread and handled on uiHandler. Any exception
		// is only printed, and then nothing is posted.
		try
		{
			Logger.log("result.signMsg = " + orderResult.data);
			NetworkClient client = NetworkClient.getInstance(activity);
			List list = client.fetchCommandLines(orderResult.data);
			activity.uiHandler.post(new SubmitResultRunnable(this, list));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
