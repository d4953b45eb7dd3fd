package com.drararo.wall;

import com.drararo.wall.core.AppResult;
import com.drararo.wall.core.ResultCallback;

/**
 * Result callback used after an install completes; only failures lead to any action.
 */
class FailureCallback implements ResultCallback {
	final JS service;

	FailureCallback(JS service) {
		this.service = service;
	}

	/**
	 * Hands the result to FailureTask on the service handler thread.
	 */
	public void onResult(final AppResult result, final String packageName) {
		service.handler.post(new FailureTask(this, result, packageName));
	}

}
