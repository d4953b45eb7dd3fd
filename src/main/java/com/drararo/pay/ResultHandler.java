package com.drararo.pay;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.drararo.pay.data.Logger;
import com.drararo.pay.data.PayUtils;
import com.drararo.pay.model.PayRecord;

/**
 * 支付方式 2 的结果 (what 100, obj 为 JSON {"statusCode", "info"}: "0" 成功, "-2" 用户取消)
 */
class ResultHandler extends Handler
{
	final ChargeActivity activity;

	ResultHandler(ChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 100:
			String result = (String) msg.obj;
			Logger.log("pay result -- > " + result);
			JSONObject answer = null;
			try
			{
				answer = new JSONObject(result);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			String status = answer == null ? null : answer.optString("statusCode", null);
			PayRecord record = new PayRecord();
			record.type = 2;
			record.orderId = activity.orderId;
			record.response = result;
			record.message = answer == null ? null : answer.optString("info", null);
			new PollResultThread(activity, record).start();
			JSONObject json = new JSONObject();
			try
			{
				if ("0".equals(status))
				{
					PayUtils.showToast(activity, "支付成功！");
					if (ChargeActivity.payType == 2)
					{
						PayUtils.saveHelpText(activity);
					}
					ChargeActivity.paid = true;
					json.put("resultCode", 0);
					json.put("desc", "支付成功！");
					json.put("money", activity.requestInfo.amount);
				}
				else if ("-2".equals(status))
				{
					json.put("resultCode", -2);
					json.put("desc", "操作已取消！");
					json.put("money", 0.0);
				}
				else
				{
					json.put("resultCode", -1);
					json.put("desc", "支付失败！");
					json.put("money", 0.0);
				}
				Message message = new Message();
				message.what = ChargeActivity.callbackWhat;
				message.obj = json.toString();
				ChargeActivity.callbackHandler.sendMessage(message);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			activity.finish();
		}
	}
}
