package com.drararo.pay;

import com.drararo.pay.data.Logger;
import com.drararo.pay.data.NetworkClient;
import com.drararo.pay.model.ApiResponse;

class OnlineCheckRunnable implements Runnable
{
	final SDKManager manager;

	OnlineCheckRunnable(SDKManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Blocks the calling thread on the network; only a non-null response is logged.
	 */
	@Override
	public void run()
	{
		NetworkClient client = NetworkClient.getInstance(SDKManager.mContext);
		ApiResponse result = client.requestOnline();
		if (result != null)
			Logger.log("online " + result.resultCode);
	}
}
