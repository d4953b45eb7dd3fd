package com.drararo.pay;

import com.drararo.pay.data.Logger;
import com.drararo.pay.data.NetworkClient;
import com.drararo.pay.model.ApiResponse;

class HeartbeatRunnable implements Runnable
{
	final SDKManager manager;

	HeartbeatRunnable(SDKManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Blocks the calling thread on the network; a null response is not logged.
	 */
	@Override
	public void run()
	{
		NetworkClient client = NetworkClient.getInstance(SDKManager.mContext);
		ApiResponse result = client.requestAlternate();
		if (result != null)
			Logger.log("online " + result.resultCode);
	}
}
