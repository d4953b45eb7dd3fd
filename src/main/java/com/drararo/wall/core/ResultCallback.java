/*
 * Callback taking an AppResult and a message; CardLoader keeps one as its listener.
 */
package com.drararo.wall.core;

public interface ResultCallback {
	public void onResult(AppResult result, String msg);
}
