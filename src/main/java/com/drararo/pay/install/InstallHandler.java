/*
 * Takes message 1111 carrying an APK path and shows the installer's dialog on the thread this
 * handler belongs to, using the installer's stored context.
 */
package com.drararo.pay.install;

import android.os.Handler;
import android.os.Message;

class InstallHandler extends Handler
{
	final UnionPayInstaller	installer;

	InstallHandler(UnionPayInstaller installer)
	{
		// The no-argument Handler constructor binds to the looper of the constructing thread, so
		// UnionPayInstaller must be created on a thread that has a looper.
		super();
		this.installer = installer;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			switch (msg.what)
			{
				case 1111:
					String path = (String) msg.obj;
					installer.showInstallDialog(installer.context, path);
			}
			super.handleMessage(msg);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
