package com.drararo.pay.install;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final UnionPayInstaller	installer;

	CancelClickListener(UnionPayInstaller init)
	{
		super();
		this.installer = init;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
