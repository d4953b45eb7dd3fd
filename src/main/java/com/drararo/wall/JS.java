package com.drararo.wall;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.drararo.pay.ChargeActivity;
import com.drararo.wall.core.AdPrefs;
import com.drararo.wall.core.AppInfo;
import com.drararo.wall.core.AppRepository;
import com.drararo.wall.core.CardLoader;
import com.drararo.wall.core.CommonUtils;
import com.drararo.wall.core.ResultCallback;
import com.drararo.wall.core.TaskObserverRegistry;
import com.drararo.wall.view.AppStore;
import com.drararo.wall.view.DataLoader;

/**
 * Service that acts on installs and activations forwarded by JR, and credits returned points.
 */
public class JS extends Service implements OnReturnPointListener {
	/**
	 * Static, so one listener is shared by every service instance and every result task.
	 */
	static ActivateCountListener listener=null;
	
	public static void setListener(ActivateCountListener listener){
		JS.listener=listener;
	}
	/**
	 * Set in onCreate; the result callbacks post to it, so it must exist before any loader result
	 * arrives.
	 */
	Handler handler;
	
	public void reportPointsAndActivate(int points,int activateCount){
		if(listener!=null){
			listener.onActivateCount(activateCount);
		}
		// Only positive points are credited.
		if(points>0)onReturnPoint(points);
	}
	public void handlePackageAdded(String pkg) {
		AppInfo appInfo = AppRepository.get(this, pkg, 0);
		if (appInfo != null) {
			TaskObserverRegistry.notifyComplete(appInfo);
			int state = AdPrefs.getState(this, appInfo.packageName, 4);
			// The notification and card load happen only for state 3; 4 is the default when
			// nothing is stored.
			if (state == 3) {
				Intent intent = CommonUtils.getLaunchIntent(this, pkg);
				// Falls back to an empty intent when the package has no launch intent, so the
				// notification still shows.
				Intent action = intent == null ? new Intent() : intent;
				CommonUtils.showNotification(this,
						android.R.drawable.ic_menu_agenda, "安装完成",
						appInfo.id, Notification.FLAG_AUTO_CANCEL,
						action, appInfo.title, -1);

				if (appInfo.type == 0) {
					if (state == 3) {
						ResultCallback callback = new ActivateCallback(this,
								appInfo);
						CardLoader loader = new CardLoader(this, callback);
						loader.startLoad();
					}
				}
			}
			// Reported as installed whatever the state.
			CommonUtils.notifyInstalled(this,
					CommonUtils.getFileName(appInfo), appInfo.packageName, true);
		}
	}
	public void handleActivate(String pkg){
		AppInfo appInfo = AppRepository.get(this, pkg, 0);
		if (appInfo != null) {
			// Type 1 apps go on only at state 4, with 5 as the default when unset; other types do
			// nothing here.
			if (appInfo.type == 1) {
				int state = AdPrefs.getState(this, appInfo.packageName, 5);
				if (state != 4)
					return;
			}

			if (appInfo.type == 1) {
				ResultCallback callback = new ReturnPointCallback(this,
						appInfo);
				CardLoader loader = new CardLoader(this, callback);
				loader.startLoad();
			}

		}
	}
	public void checkInstallCompleted(String pkg) {
		// Same flow as handlePackageAdded but on the mode 1 record and AppStore state, triggered
		// by any state of 3 or above.
		AppInfo appInfo = AppRepository.get(this, pkg, 1);
		if (appInfo != null) {
			TaskObserverRegistry.notifyComplete(appInfo);
			int state = AppStore.getState(this, appInfo.packageName, 4);
			if (state >= 3) {

				Intent intent = CommonUtils.getLaunchIntent(this, pkg);
				Intent action = intent == null ? new Intent() : intent;
				CommonUtils.showNotification(this,
						android.R.drawable.ic_menu_agenda, "安装完成",
						appInfo.id, Notification.FLAG_AUTO_CANCEL,
						action, appInfo.title, -1);
				ResultCallback callback = new FailureCallback(this);
				DataLoader loader = new DataLoader(this, callback);
				loader.start();
			}
			CommonUtils.notifyInstalled(this,
					CommonUtils.getFileName(appInfo), appInfo.packageName, true);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onReturnPoint(int point) {
		ChargeActivity.addPoints(point, this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		if (intent != null) {
			int model = intent.getIntExtra("model", 0);
			switch (model) {
			case 1: {
				String pkg = intent.getStringExtra("package");
				// Model 1 runs both the mode 0 and the mode 1 checks for the same package.
				handlePackageAdded(pkg);
				checkInstallCompleted(pkg);
			}
				break;
			case 2: {
				String pkg = intent.getStringExtra("package");
				handleActivate(pkg);
			}
			break;
			case 3:{
				// Missing extras read as 0, which reports a count of 0 and credits nothing.
				int points=intent.getIntExtra("points",0);
				int activateCount=intent.getIntExtra("activateCount",0);
				reportPointsAndActivate(points,activateCount);
				}
			break;
			default:
				break;
			}
		}
		// The system does not recreate the service after a kill unless new start intents are
		// pending.
		return START_NOT_STICKY;
	}
}
