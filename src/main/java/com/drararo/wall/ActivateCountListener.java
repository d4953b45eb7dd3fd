package com.drararo.wall;

/**
 * Registered through JS.setListener and told the activate count from each successful result.
 */
public interface ActivateCountListener {
	public void onActivateCount(int count);
}
