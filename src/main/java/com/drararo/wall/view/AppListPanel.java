/*
 * Shows a paged list of apps or games, chosen by mode, with a centred progress spinner until the
 * first results arrive. reload starts the first load once. loadPage and onPageLoaded post
 * FetchTask and ResultTask to a Handler bound to the looper of the thread that builds the panel.
 * showApps merges each page into uniqueApps, the same list object given to the adapter, then
 * refreshes the list. onLoadFailed ends the loading state and shows a toast. Tapping a row opens
 * the detail activity supplied by KPManager and records the tap through AppStore.
 */
package com.drararo.wall.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drararo.wall.KPManager;
import com.drararo.wall.core.AppInfo;
import com.drararo.wall.core.CommonUtils;
import com.drararo.wall.core.ListCallback;
import com.drararo.wall.ui.WallListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序列表面板
 * 
 */
public class AppListPanel extends LinearLayout implements OnItemClickListener, ListCallback {
	/** 列表视图 */
	private WallListView listView;
	
	/** 加载进度条容器 */
	private FrameLayout progressContainer;
	
	/** 程序集合 */
	private List apps = new ArrayList();
	
	/** 刷新后实际的程序列表 */
	private List uniqueApps = new ArrayList();
	
	/** 程序操作句柄 */
	private Handler handler = new Handler();
	
	/** 标记是否为初次加载 */
	private boolean firstLoad = true; 
	
	/**
	 * Kept for toasts, item status checks and starting the detail activity after construction.
	 */
	Context context;
	
	/** 显示应用/游戏标记 */
	int mode = 0;
	
	/**
	 * 构造应用程序列表面板
	 * 
	 * @param context
	 * 
	 * @param mode
	 *        显示应用/游戏标记
	 * 
	 * @param flowView
	 */
	public AppListPanel(Context context, int mode, FlowView flowView) {
		super(context);
		this.context = context;
		this.mode = mode;
		
		// The spinner container is added before the list and stays until showApps removes it.
		progressContainer = new FrameLayout(context);
		ProgressBar progress = new ProgressBar(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		progressContainer.addView(progress, lp);
		LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER;
		
		// 显示进度条
		this.addView(progressContainer, lp2);
		
		listView = new WallListView(context, this);
		listView.setup();
		
		// 列表类型：3 软件，4 游戏
		int type = 3;
		// Any nonzero mode selects the game type, not only 1.
		if (this.mode != 0) { // 0显示应用  
			type = 4;
		}
		// The adapter receives uniqueApps itself, so rows appended in showApps appear after
		// listView.refresh without handing over a new list.
		AppAdapter adapter = new AppAdapter(context, uniqueApps, type, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(Color.TRANSPARENT);
		
		this.addView(listView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}
	
	@Override
	public int getPageSize(Context context) {
		if (mode == 0) { // 0显示应用
			return AppStore.getAppCount(context);
		} else {
			return AppStore.getGameCount(context);
		}
	}
	
	/**
	 * 刷新列表信息
	 */
	protected void reload() {
		// Later calls return at once, so a panel starts loading from page 0 only once.
		if (!firstLoad)
			return;
		firstLoad = false;
		this.apps.clear();
		this.uniqueApps.clear();
		loadPage(0);
	}
	
    /**
     * The progress container stays in place here; only showApps removes it.
     */
    public void onLoadFailed(int page) {
		if (listView != null) {
			listView.finishLoading();
		}
		Toast.makeText(context, "列表未加载成功,请重试", Toast.LENGTH_SHORT).show();
	}
	
	/** 显示程序列表 */
	public void showApps(AppInfo[] result) {
		
		removeView(progressContainer);
		
        // apps holds only the latest page, while uniqueApps keeps growing across pages.
        apps.clear(); 

		for (AppInfo ai : result)
			apps.add(ai);

		List list = CommonUtils.sortByInstalled(context, apps);
		for (int i = 0; i < list.size(); i++) {
			// Rows whose id is already present are skipped, so a page of B, C after a page of A, B
			// adds only C. Each new row has its status refreshed before it is appended, in the
			// order sortByInstalled returned.
			if (!CommonUtils.containsId((AppInfo) list.get(i), uniqueApps)) {
				CommonUtils.refreshItemStatus(context, (AppInfo) list.get(i));
				uniqueApps.add(list.get(i));
			}
		}

		listView.refresh();
		listView.finishLoading();
	}
	
	@Override
	public void onPageLoaded(final AppInfo[] listData, final int page) {
		// Posting moves the handling onto the handler's thread, so views are not touched from the
		// calling thread.
		handler.post(new ResultTask(this, listData, page));
	}
	
	@Override
	public int getPageCount(Context context) {
		if (mode == 0) {
			return AppStore.getAllAppCount(context);
		} else {
			return AppStore.getAllGameCount(context);
		}
	}
	
	@Override
	public void loadPage(int page) {
		handler.post(new FetchTask(this, page));
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppInfo appInfo = (AppInfo) parent.getAdapter().getItem(position);
		if (appInfo != null) {
			Intent intent = new Intent();
			intent.putExtra("message", appInfo.toMessage());
			intent.putExtra("isWlist", false);
			intent.putExtra("flag", 1);
			intent.putExtra("appState", appInfo.state);
			
			intent.setClass(context, KPManager.getInstance(this.context).getChildDetailActivity(this.context));
			context.startActivity(intent);
			// The record is updated only after the activity has been started.
			AppStore.updateRecord(context, appInfo.id, 1);
		}
	}
}
