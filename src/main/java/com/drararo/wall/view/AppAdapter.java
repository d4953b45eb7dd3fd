package com.drararo.wall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.drararo.wall.core.AppConstants;
import com.drararo.wall.core.AppInfo;
import com.drararo.wall.core.TaskObserver;
import com.drararo.wall.core.TaskObserverRegistry;
import com.drararo.wall.download2.DownloadManager;
import com.drararo.wall.image.FileImageCache;
import com.drararo.wall.image.ResourceImageCache;
import com.drararo.wall.setup.SdkInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends BaseAdapter implements TaskObserver {

	ArrayList requested;
	Context context;
	ListView listView;
	private List items = null;
	private DownloadManager downloadManager;
	private int type;
	private Handler handler = new Handler();

	public AppAdapter(Context context, List items, int type,
			ListView listView) {
		requested = new ArrayList();
		this.context = context;
		this.items = items;
		SdkInitializer.init(this.context);
		this.listView = listView;
		this.type = type;
		this.downloadManager = DownloadManager.getInstance();
		TaskObserverRegistry.register(this);
	}

	private void download(AppInfo info, Handler handler) {
		this.downloadManager.download(this.context, info.iconUrl, info.id,
				new ImageLoadCallback(this, handler), info.id);
	}

	@Override
	public int getType() {
		return this.type;
	}

	@Override
	public void onNotify(int id, int progress, String filePath) {
	}

	@Override
	public void onStart(AppInfo info) {
		if (info != null) {
			for (int j = 0; j < this.items.size(); j++) {
				AppInfo item = (AppInfo) this.items.get(j);
				if (info.packageName != null && info.packageName.equals(item.packageName)) {
					item.state = 1;
					return;
				}
			}
		}
	}

	public boolean isRequested(String url) {
		if (this.requested.size() > 0) {
			for (int j = 0; j < this.requested.size(); j++) {
				if (url.equals(this.requested.get(j))) {
					return true;
				}
			}
		}

		return false;

	}

	@Override
	public void onPause(AppInfo info) {
		if (info != null) {
			for (int j = 0; j < this.items.size(); j++) {
				AppInfo item = (AppInfo) this.items.get(j);
				if (info.packageName != null && info.packageName.equals(item.packageName)) {
					item.state = 2;
					return;
				}
			}
		}
	}

	@Override
	public void onComplete(AppInfo info) {
		if (info != null) {
			for (int j = 0; j < this.items.size(); j++) {
				AppInfo item = (AppInfo) this.items.get(j);
				if (info.packageName != null && info.packageName.equals(item.packageName)) {
					item.state = 4;
					AppAdapter.this.handler
							.post(new IconRefreshTask(AppAdapter.this, info));
					return;
				}
			}
		}
	}

	@Override
	public void onFailed(AppInfo info) {
		if (info != null) {
			for (int j = 0; j < this.items.size(); j++) {
				AppInfo item = (AppInfo) this.items.get(j);
				if (info.packageName != null && info.packageName.equals(item.packageName)) {
					item.state = 0;
					return;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int index) {
		int size = this.items.size();
		if (index < size)
			return this.items.get(index);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		AppItemView view;
		File iconFile;
		Drawable cache;
		ColorDrawable pressedColor;
		ColorDrawable normalColor;
		StateListDrawable stateList;
		if (convertView == null)
			view = new AppItemView(this.context);
		else
			view = (AppItemView) convertView;
		AppInfo info = (AppInfo) this.items.get(index);
		int appId = info.id;
		view.setAppId(appId);
		view.setTag(appId);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		String fileName = info.iconUrl.substring(1 + info.iconUrl.lastIndexOf("/"))
				+ ".dat";
		String temDir = AppConstants.iconDirPrefix + appId;
		iconFile = new File(Environment.getExternalStorageDirectory(), temDir
				+ "/" + fileName);
		if (iconFile.exists()) {
			cache = FileImageCache.loadDrawable(this.context,
					iconFile.getAbsolutePath());
			if (cache != null)
				view.setIcon(cache);
		} else {
			view.setIcon(ResourceImageCache.loadDrawable(this.context, 24));
			if (!isRequested(info.url)) {
				this.requested.add(info.url);
				download(info, new ImageHandler(this));
			}
		}
		view.setName(info.name);
		view.setType(String.valueOf(info.type));
		view.setVersion(info.version);
		view.setSize(info.size);
		if (info.state == 4)
			view.setBadgeVisible(true);
		else
			view.setBadgeVisible(false);
		pressedColor = new ColorDrawable(-7158214);
		normalColor = new ColorDrawable(Color.WHITE);
		stateList = new StateListDrawable();
		stateList.addState(new int[] { android.R.attr.state_pressed }, pressedColor);
		stateList.addState(new int[] { android.R.attr.state_enabled }, normalColor);
		view.setBackgroundDrawable(stateList);
		return view;
	}
}
