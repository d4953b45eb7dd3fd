package com.drararo.wall;

import com.drararo.wall.core.AppInfo;
import com.drararo.wall.core.AppResult;
import com.drararo.wall.core.ResultCallback;

/**
 * Result callback used for type 1 activations; it hands results to ReturnPointTask.
 */
class ReturnPointCallback implements ResultCallback {
	final JS service;
	final AppInfo appInfo;

	ReturnPointCallback(JS service, AppInfo appInfo) {
		this.service = service;
		this.appInfo = appInfo;
	}

	public void onResult(final AppResult result, final String packageName) {

		// Posted to the service handler so ReturnPointTask runs on that thread, as with
		// ActivateCallback.
		service.handler.post(new ReturnPointTask(this, result, packageName));
	}

}
