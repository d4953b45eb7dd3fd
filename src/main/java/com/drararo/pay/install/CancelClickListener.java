/*
 * Negative-button handler for the install dialog. It does nothing, so the dialog just closes and
 * the plugin stays uninstalled.
 */
package com.drararo.pay.install;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final UnionPayInstaller	installer;

	CancelClickListener(UnionPayInstaller installer)
	{
		super();
		this.installer = installer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
