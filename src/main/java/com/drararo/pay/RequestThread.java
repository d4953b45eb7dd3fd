package com.drararo.pay;

import android.os.Handler;
import android.os.Message;

import com.drararo.pay.data.NetworkClient;
import com.drararo.pay.model.ChargeRequest;

class RequestThread extends Thread
{
	final ChargeActivity activity;
	private int requestType;
	private ChargeRequest request;
	private Handler handler;

	public RequestThread(ChargeActivity activity, int type,
			ChargeRequest request, Handler handler)
	{
		this.activity = activity;
		this.requestType = type;
		this.request = request;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		// The response, which may be null, reaches handler with what set to the request type.
		Message message = new Message();
		message.what = requestType;
		NetworkClient client = NetworkClient.getInstance(activity);
		message.obj = client.requestCharge(request);
		handler.sendMessage(message);
	}
}
