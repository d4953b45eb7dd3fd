package com.drararo.pay;

import android.content.DialogInterface;

class ChargeCancelListener implements DialogInterface.OnCancelListener
{
	final ChargeActivity activity;

	ChargeCancelListener(ChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface arg0)
	{
		// Cancelling the dialog clears canGoBack on the activity.
		activity.canGoBack = false;
	}
}
