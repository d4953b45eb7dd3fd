package com.drararo.wall.core;

class CardLoadThread extends Thread {
	final CardLoader loader;

	CardLoadThread(CardLoader loader) {
		super();
		this.loader = loader;
	}

	public void run() {
		super.run();
		String allAd = AdPrefs.takeAllAds(loader.context);
		AppResult result = ApiClient.getInstance(loader.context).fetchInfo(allAd);
		if (this.loader.listener != null)
			this.loader.listener.onResult(result, allAd);
	}
}
