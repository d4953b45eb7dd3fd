/*
 * Callback for a list position; ToggleVisibilityListener passes ListView.INVALID_POSITION when an
 * item collapses.
 */
package com.drararo.wall.core;

public interface IndexListener {

	public void onIndexChanged(int position);
}
