package com.drararo.wall;

import com.drararo.wall.core.AdPrefs;
import com.drararo.wall.core.AppResult;

class ReturnPointTask implements Runnable{
	final ReturnPointCallback owner;
	final AppResult result;
	final String packageName;
	ReturnPointTask(ReturnPointCallback owner,AppResult result,String packageName){
		this.owner=owner;
		this.result=result;
		this.packageName=packageName;
	}
	public void run(){
		// Same rules as CallbackTask: success reports the count and credits positive points, and
		// failure records the package in AdPrefs.
		if(result!=null&&result.code>=0){									
			if(JS.listener!=null)JS.listener.onActivateCount(result.activateCount);				
			if(result.points>0)owner.service.onReturnPoint(result.points);
		}else{							
			AdPrefs.addAd(owner.service, packageName);
		}

	}
}
