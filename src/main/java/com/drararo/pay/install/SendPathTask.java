/*
 * Runnable that posts message 1111, carrying the APK path, to the installer's handler. The dialog
 * is then built on the handler's thread instead of the worker thread.
 */
package com.drararo.pay.install;

import android.os.Message;

class SendPathTask implements Runnable
{
	final UnionPayInstaller	installer;
	final String			path;

	SendPathTask(UnionPayInstaller installer, String path)
	{
		super();
		this.installer = installer;
		this.path = path;
	}

	@Override
	public void run()
	{
		Message message = new Message();
		message.what = 1111;
		message.obj = path;
		installer.handler.sendMessage(message);

	}

}
