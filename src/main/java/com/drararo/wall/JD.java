package com.drararo.wall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.drararo.wall.core.AppInfo;
import com.drararo.wall.core.PopupController;
import com.drararo.wall.core.TaskObserverRegistry;
import com.drararo.wall.download.DownloadManager;

/**
 * Popup screen for one app, built from the "message" extra.
 */
public class JD extends Activity {
	private AppInfo appInfo=null;
	private PopupController controller=null;
	@Override
	public void finish(){
		// Unregisters the controller on close so the registry no longer holds this screen's
		// controller.
		super.finish();
		if(controller!=null){
			TaskObserverRegistry.unregister(controller);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates the shared DownloadManager with this context if none exists yet, before the
		// popup uses it.
		DownloadManager.getInstance(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		Intent intent=this.getIntent();
		appInfo=new AppInfo();
		// A missing or unparsable "message" closes the screen at once, and controller stays null.
		if(appInfo.parse(intent.getStringExtra("message"))){
			appInfo.state=intent.getIntExtra("appState",0);
			controller=new PopupController(this,appInfo,intent.getBooleanExtra("isWlist",false));
			controller.show();
		}else{
			this.finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
		// Keys the controller consumes are not passed on to the activity.
		if(controller!=null&&controller.onKey(keyCode,keyEvent))return true;
		return super.onKeyDown(keyCode,keyEvent);
	}
}
