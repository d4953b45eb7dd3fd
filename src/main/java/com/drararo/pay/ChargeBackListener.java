package com.drararo.pay;

import android.content.DialogInterface;

class ChargeBackListener implements DialogInterface.OnCancelListener
{
	final ChargeActivity activity;

	ChargeBackListener(ChargeActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Cancelling the dialog changes nothing; the activity keeps its current state.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
	}
}
