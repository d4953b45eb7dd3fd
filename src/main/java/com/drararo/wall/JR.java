package com.drararo.wall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.android.kode_j.Kode;
import com.drararo.wall.core.AppInfo;
import com.drararo.wall.core.AppRepository;
import com.drararo.wall.core.CommonUtils;
import com.drararo.wall.core.DownloadCallback;
import com.drararo.wall.core.NetworkUtil;
import com.drararo.wall.download.DownloadManager;
import com.drararo.wall.download.DownloadTask;

import java.util.List;

/**
 * Starts JS for package installs and ACTIVATE_APP broadcasts, and resumes downloads after
 * connectivity changes.
 */
public class JR extends BroadcastReceiver {
	static final Object LOCK = new Object();
	Context context;
	/**
	 * Created with the receiver, so delayed network handling runs on the thread that ran
	 * onReceive.
	 */
	private	Handler handler=new ReceiverHandler(this);
	/**
	 * Does nothing without an active network. On wifi, every task with a non-zero download mode is
	 * resumed. On other networks, tasks recorded as started over wifi are skipped.
	 */
	final void handleNetworkChange(Context context){
		ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=conn.getActiveNetworkInfo();
		if(networkInfo!=null){
			String networkType=NetworkUtil.getNetworkType(context);
			DownloadManager manager=DownloadManager.getInstance();
			// Falls back to creating the manager with this context when no instance exists yet.
			if(manager==null)manager=DownloadManager.getInstance(context);
			List<DownloadTask> tasks=manager.getTasks();
			if(tasks==null)return;
			if("wifi".equalsIgnoreCase(networkType)){
				for(DownloadTask task:tasks){
					if(task.getDownloadMode()!=0){
					int dirId=CommonUtils.getDirId(task.getFile());
					// Ids of 10000 and up are looked up with mode 0, ids 0 to 9999 with mode 1, so
					// "12345" queries mode 0 and "42" mode 1. Negative ids, and ids with no stored
					// AppInfo, stay paused.
					if(dirId>=10000){
						AppInfo appInfo=AppRepository.query(context,dirId+"",0);
						if(appInfo!=null){
							// A fresh listener is set before resume so progress reports go to this
							// context and handler.
							task.setListener(new DownloadCallback(context,appInfo,handler));
							task.resume();
						}
					}else if(dirId>-1&&dirId<10000){
						AppInfo appInfo=AppRepository.query(context,dirId+"",1);
						if(appInfo!=null){
							task.setListener(new DownloadCallback(context,appInfo,handler));
							task.resume();
						}
					}
					
					}
				}
			}else{
				for(DownloadTask task:tasks){
					if(task.getDownloadMode()!=0){					
						// not on wifi: leave tasks that were started over wifi alone
						if("wifi".equalsIgnoreCase(task.getNetworkInfo()))continue;
						int dirId=CommonUtils.getDirId(task.getFile());
						if(dirId>=10000){
							AppInfo appInfo=AppRepository.query(context,dirId+"",0);
							if(appInfo!=null){
								task.setListener(new DownloadCallback(context,appInfo,handler));
								task.resume();
							}
						}else if(dirId>-1&&dirId<10000){
							AppInfo appInfo=AppRepository.query(context,dirId+"",1);
							if(appInfo!=null){
								task.setListener(new DownloadCallback(context,appInfo,handler));
								task.resume();
							}
						}
					}
				}
			}
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		String action =intent.getAction();
		if(Intent.ACTION_PACKAGE_ADDED.equals(action)){
			// Data reads "package:<name>"; stripping the prefix turns "package:com.example.app"
			// into "com.example.app".
			String pkg=intent.getData().toString();
			pkg=pkg.substring("package:".length(),pkg.length());
			Intent servieIntent=new Intent();
			// Model 1 makes JS handle an install; model 2 handles an activation.
			servieIntent.putExtra("model",1);
			servieIntent.putExtra("package",pkg);
			// The service class is resolved through KPManager instead of naming JS directly.
			servieIntent.setClass(context,KPManager.getChildSercive(context));
			context.startService(servieIntent);
		}else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){	
			// Network handling runs 40000 ms (40 seconds) after the broadcast, through
			// ReceiverHandler.
			handler.sendEmptyMessageDelayed(0,40000);
		}else if("android.intent.action.ACTIVATE_APP".equals(action)){
			String pkg=intent.getStringExtra("action");
			// The extra is passed through Kode.e before it is used as the package name.
			pkg=Kode.e(pkg);
			Intent servieIntent=new Intent();
			servieIntent.putExtra("model",2);
			servieIntent.putExtra("package",pkg);
			servieIntent.setClass(context,KPManager.getChildSercive(context));
			context.startService(servieIntent);
		}
	}

}
