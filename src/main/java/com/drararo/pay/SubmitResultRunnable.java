package com.drararo.pay;

import android.os.Message;

import com.drararo.pay.data.Logger;
import com.drararo.pay.data.PayUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitResultRunnable implements Runnable
{
	final SubmitOrderThread submitTask;
	final List resultList;

	SubmitResultRunnable(SubmitOrderThread submitTask, List list)
	{
		this.submitTask = submitTask;
		this.resultList = list;
	}

	@Override
	public void run()
	{
		if (submitTask.activity.dialog != null
				&& submitTask.activity.dialog.isShowing())
		{
			submitTask.activity.dialog.dismiss();
		}
		if (resultList != null && resultList.size() > 0)
		{
			submitTask.payRecord.response = resultList.toString();
			Logger.log("list = " + resultList.toString());
			// Success requires substringBetween to return "1" for the markers "r1_Code=" and ",".
			String reCode = PayUtils.substringBetween(resultList.toString(),
					"r1_Code=", ",");
			Logger.log("reCode = " + reCode);
			if ("1".equals(reCode))
			{
				PayUtils.showToast(ChargeActivity.instance,
						"提交成功,支付结果可稍后在程序中查看。");
				if (ChargeActivity.payType == 2)
				{
					PayUtils.saveHelpText(submitTask.activity);
				}
				submitTask.paid = true;
				// Success is also reported to callbackHandler with resultCode 0 and the requested
				// amount.
				JSONObject json = new JSONObject();
				try
				{
					json.put("resultCode", 0);
					json.put("desc", "支付成功！");
					json.put("money", submitTask.activity.requestInfo.amount);
					Message message = new Message();
					message.what = ChargeActivity.callbackWhat;
					message.obj = json.toString();
					ChargeActivity.callbackHandler.sendMessage(message);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				PayUtils.showToast(submitTask.activity, "提交失败！");
			}
		}
		else
		{
			PayUtils.showToast(submitTask.activity, "提交失败！");
		}
		Logger.log("卡类支付后卡类返回给后台的数据--->"
				+ submitTask.payRecord.toString());
		// Polling starts on every outcome, even an empty list. The activity is finished only after
		// success.
		new PollResultThread(submitTask.activity, submitTask.payRecord).start();
		if (submitTask.paid)
			submitTask.activity.finish();
	}
}
