package com.drararo.wall;

import com.drararo.wall.core.AppResult;
import com.drararo.wall.view.AppStore;

class FailureTask implements Runnable {
	final FailureCallback owner;
	final AppResult result;
	final String packageName;

	FailureTask(FailureCallback owner, AppResult result, String packageName) {
		this.owner = owner;
		this.result = result;
		this.packageName = packageName;
	}

	/**
	 * Success does nothing here; only a null result or a negative code saves the package through
	 * AppStore.
	 */
	public void run() {
		if (result == null) {
			AppStore.saveAd(owner.service, packageName);
		} else if (result != null && result.code < 0) {
			AppStore.saveAd(owner.service, packageName);
		}
	}
}
