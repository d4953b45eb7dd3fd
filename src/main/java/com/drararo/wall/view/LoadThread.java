package com.drararo.wall.view;

import com.drararo.wall.core.ApiClient;
import com.drararo.wall.core.AppResult;

class LoadThread extends Thread {
	final DataLoader loader;

	LoadThread(DataLoader loader) {
		super();
		this.loader = loader;
	}

	public void run() {
		super.run();
		String allAd = AppStore.takeAllAds(loader.context);
		AppResult result = ApiClient.getInstance(loader.context).fetchStatus(allAd);
		if (this.loader.callback != null)
			this.loader.callback.onResult(result, allAd);
	}
}
