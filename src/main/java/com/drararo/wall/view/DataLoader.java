package com.drararo.wall.view;

import android.content.Context;

import com.drararo.wall.core.ResultCallback;

public class DataLoader {

	Context context;
	ResultCallback callback;

	public DataLoader(Context context,ResultCallback callback) {
		super();
		this.context=context;
		this.callback=callback;
	}
	public void start(){
		Thread thread=new LoadThread(this);
		thread.start();
	}
}
