package com.drararo.wall;

/**
 * Implemented by JS, which credits the points through ChargeActivity.addPoints.
 */
public interface OnReturnPointListener {
	public void onReturnPoint(int point);
}
