/*
 * Keeps a context and a result callback, and starts a new CardLoadThread, given this loader, on
 * every startLoad call.
 */
package com.drararo.wall.core;

import android.content.Context;

public class CardLoader {
	Context context;
	ResultCallback listener;

	public CardLoader(Context context, ResultCallback cb) {
		this.context = context;
		listener = cb;
	}

	public void startLoad() {
		new CardLoadThread(this).start();
	}
}
