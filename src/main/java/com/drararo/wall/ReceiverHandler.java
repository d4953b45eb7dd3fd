package com.drararo.wall;

import android.os.Handler;
import android.os.Message;

class ReceiverHandler extends Handler{
	final JR receiver;
	ReceiverHandler(JR receiver){
		this.receiver=receiver;
	}
	/**
	 * Every message, whatever its what value, runs network handling with the receiver's most
	 * recent context.
	 */
	public void handleMessage(Message msg){
		receiver.handleNetworkChange(receiver.context);
	}
}
