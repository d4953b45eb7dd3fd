package com.drararo.wall.view;

import android.content.Context;

import com.drararo.wall.core.ApiClient;
import com.drararo.wall.core.AppInfo;
import com.drararo.wall.core.ListCallback;

public class AppFetcher implements Runnable {

	private ListCallback listener = null;
	private int page;
	private int type = 0;
	private Context context;

	public AppFetcher(Context context, int type, int pageNumber) {
		super();
		this.context = context;
		this.page = pageNumber;
		this.type = type;
	}

	public void start() {
		new Thread(this).start();

	}

	public void setListener(ListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// pending ad records are taken out of the store and sent with the request
		String allAd = AppStore.takeAllAds(this.context);
		AppInfo[] apps = ApiClient.getInstance(this.context).fetchAppsWithAction(
				this.type, this.page, allAd);
		if (apps == null || apps.length <= 0) {
			if (this.listener != null) {
				this.listener.onPageLoaded(null, this.page);
			}
			return;
		}
		if (this.type == 4) {
			AppStore.saveGameList(this.context, apps, this.page);
		} else if (this.type == 3) {
			AppStore.saveAppList(this.context, apps, this.page);
		}
		if (this.listener != null) {
			this.listener.onPageLoaded(apps, this.page);
		}
	}
}
