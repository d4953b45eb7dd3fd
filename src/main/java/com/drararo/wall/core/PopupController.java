package com.drararo.wall.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.drararo.wall.download2.DownloadManager;
import com.drararo.wall.image.FileImageCache;
import com.drararo.wall.view.AppStore;

import java.io.File;

/**
 * 应用详情页控制器：显示 AppDetailView，处理下载按钮，跟随下载状态
 */
public class PopupController implements TaskObserver, View.OnClickListener {

	Activity activity;

	Context context;

	AppInfo appInfo;

	/** 是否从积分墙列表打开 */
	boolean isWlist;

	AppDetailView detailView;

	Handler handler = new Handler();

	public PopupController(Activity activity, AppInfo appInfo, boolean isWlist) {
		this.activity = activity;
		this.context = activity;
		this.appInfo = appInfo;
		this.isWlist = isWlist;
	}

	public void show() {
		detailView = new AppDetailView(activity);
		detailView.setName(appInfo.name);
		detailView.setSummary(appInfo.subtitle);
		detailView.setTitle(appInfo.title);
		if (appInfo.steps != null && !"".equals(appInfo.steps)) {
			detailView.setSteps(appInfo.steps);
			detailView.setStepsVisibility(View.VISIBLE);
		}
		detailView.setVersion(appInfo.version);
		detailView.setSize(appInfo.size);
		detailView.setDate(appInfo.date);
		detailView.setLanguage(appInfo.language);
		if (appInfo.description != null) {
			detailView.setIntro(Html.fromHtml(appInfo.description).toString());
		}
		detailView.setDownloadState(appInfo.state);
		detailView.setClickListener(this);
		activity.setContentView(detailView);

		// 图标：列表已缓存的文件，或等列表下载完成后 onNotify
		if (appInfo.iconUrl != null) {
			String name = appInfo.iconUrl.substring(appInfo.iconUrl.lastIndexOf("/") + 1) + AppConstants.CACHE_FILE_SUFFIX;
			File icon = CommonUtils.getDownloadFile(context, name, appInfo.id);
			if (icon != null && icon.exists()) {
				onNotify(appInfo.id, -1, icon.getAbsolutePath());
			}
		}
		// 截图：先显示占位图，下载完成后逐张替换
		if (appInfo.screenshots != null && appInfo.screenshots.length > 0) {
			detailView.setPlaceholderCount(appInfo.screenshots.length);
			for (int i = 0; i < appInfo.screenshots.length; i++) {
				DownloadManager.getInstance().download(context, appInfo.screenshots[i], i,
						new BitmapLoadCallback(this, handler), appInfo.id);
			}
		}
		TaskObserverRegistry.register(this);
	}

	public boolean onKey(int keyCode, KeyEvent event) {
		return detailView.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int tag = ((Integer) v.getTag()).intValue();
		if (tag != 1) {
			activity.finish();
			return;
		}
		switch (appInfo.state) {
		case 0:
			if (CommonUtils.getDownloadFile(context, CommonUtils.getFileName(appInfo), appInfo.id) == null) {
				Toast.makeText(context, "SD卡存储被挂载，不能正常下载！", Toast.LENGTH_SHORT).show();
				break;
			}
			NetworkUtil.startDownload(context, appInfo, isWlist ? 0 : 1, handler);
			setState(1);
			if (appInfo.id >= 10000) {
				AdPrefs.updateActivation(context, appInfo.id, 2);
			} else {
				AppStore.updateRecord(context, appInfo.id, 2);
			}
			break;
		case 2:
			File file = CommonUtils.getDownloadFile(context, CommonUtils.getFileName(appInfo), appInfo.id);
			if (file != null) {
				CommonUtils.installApk(context, file.getPath(), appInfo.packageName);
			}
			break;
		case 4:
			CommonUtils.launchPackage(context, appInfo.packageName);
			break;
		}
	}

	private void setState(int state) {
		appInfo.state = state;
		detailView.setDownloadState(state);
	}

	@Override
	public int getType() {
		return isWlist ? 2 : 5;
	}

	@Override
	public void onNotify(int id, int progress, String path) {
		if (id == appInfo.id && path != null) {
			Bitmap bitmap = FileImageCache.loadBitmap(context, path);
			if (bitmap != null) {
				detailView.setIcon(bitmap);
			}
		}
	}

	@Override
	public void onStart(AppInfo info) {
		if (info != null && info.id == appInfo.id) {
			setState(1);
		}
	}

	@Override
	public void onPause(AppInfo info) {
		if (info != null && info.id == appInfo.id) {
			setState(2);
		}
	}

	@Override
	public void onComplete(AppInfo info) {
		if (info != null && info.id == appInfo.id) {
			setState(4);
		}
	}

	@Override
	public void onFailed(AppInfo info) {
		if (info != null && info.id == appInfo.id) {
			setState(0);
		}
	}
}
