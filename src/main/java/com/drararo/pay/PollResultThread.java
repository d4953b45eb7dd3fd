package com.drararo.pay;

import android.content.Context;

import com.drararo.pay.data.Logger;
import com.drararo.pay.data.NetworkClient;
import com.drararo.pay.model.ApiResponse;
import com.drararo.pay.model.PayRecord;

class PollResultThread extends Thread
{
	private PayRecord payRecord;
	private Context context;

	public PollResultThread(Context context, PayRecord payRecord)
	{
		this.payRecord = payRecord;
		this.context = context;
	}

	@Override
	public void run()
	{
		boolean queryFlag = false;
		int queryTime = 0;
		try
		{
			// Waits 2 s before the first query; an interrupt only cuts the wait short.
			Thread.sleep(2000);
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
		while (!queryFlag)
		{
			Logger.log("支付后返回给服务器的信息---->" + payRecord.toString());
			NetworkClient client = NetworkClient.getInstance(context);
			ApiResponse response = client.requestPayResult(payRecord);
			// A failed query waits one minute before the next. The third failure stops polling, so
			// there are at most three queries over about 3 minutes.
			if (response == null || response.resultCode != 0)
			{
				try
				{
					Thread.sleep(1 * 60 * 1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				queryTime++;
				if (queryTime == 3)
				{
					queryFlag = true;
				}
			}
			else
			{
				Logger.log("result.resultCode = " + response.resultCode);
				queryFlag = true;
			}
		}
	}
}
