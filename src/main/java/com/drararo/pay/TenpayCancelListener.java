package com.drararo.pay;

import android.content.DialogInterface;

class TenpayCancelListener implements DialogInterface.OnCancelListener
{
	final TenpayPayment payment;

	TenpayCancelListener(TenpayPayment payment)
	{
		this.payment = payment;
	}

	/**
	 * Cancelling the install dialog does nothing.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
	}
}
