/*
 * Feeds a ListView with AppItemView rows built from a list of AppInfo objects, and registers
 * itself as a TaskObserver so download callbacks can update each item's state field. The callbacks
 * change the shared items list, then post a ProgressUpdateTask to the handler, which moves the row
 * refresh onto the thread that created the adapter. Row icons come from a file cache on external
 * storage; when the file is missing, a default drawable is shown and one icon download per key is
 * started.
 */
package com.drararo.wall.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.drararo.wall.download.DownloadManager;
import com.drararo.wall.image.FileImageCache;
import com.drararo.wall.image.ResourceImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter implements TaskObserver{

	Context context;
	
	List items ;
	
	private com.drararo.wall.download2.DownloadManager downloadManager ;
	
	/**
	 * Created without a Looper argument, so it posts to the thread that constructs the adapter.
	 */
	Handler handler = new Handler();
	
	/**
	 * Keys whose icon download has already started, so getView does not start another one each
	 * time that row is redrawn.
	 */
	ArrayList pendingNames = new ArrayList();
	
	int selectedPosition = ListView.INVALID_POSITION ;
	
	ListView listView ;
	
	public AppListAdapter(Context context,List items,ListView listView) {
		this.context = context;
		this.items = items;
		DownloadManager.getInstance(context);
		this.listView = listView ;
		downloadManager = com.drararo.wall.download2.DownloadManager.getInstance();
		TaskObserverRegistry.register(this);
	}
	
	void onActionClick(int position){
		new DownloadThread(this,position).start();
	}
	
	private void updateItemOnUi(int appId,int state){
		handler.post(new ProgressUpdateTask(this,appId,state));
	}

	private void downloadIcon(AppInfo info,Handler imageHandler){
		downloadManager.download(context, info.iconUrl, info.id, new ImageLoadCallback(this,imageHandler), info.id);
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void onNotify(int appId, int progress, String path) {
	}

    /**
     * Linear scan using equals; name must be non-null whenever the list is non-empty.
     */
    public boolean isPending(String name) {
        if (pendingNames.size() > 0) {
            for (int i =0; i < pendingNames.size(); i++) {
                if (name.equals(pendingNames.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }
    
	@Override
	public void onStart(AppInfo info) {
		// onStart and onPause match the item by id, and onComplete and onFailed by packageName.
		// Each updates only the first match, and an info with no match changes nothing.
		if(info!=null){
			for(int i=0;i<items.size();i++){
				AppInfo appInfo = (AppInfo) items.get(i);
				if(info.id==appInfo.id){
					appInfo.state = 1;
					updateItemOnUi(info.id,appInfo.state);
					break ;
				}
			}
		}
	}

	@Override
	public void onPause(AppInfo info) {
		if(info!=null){
			for(int i=0;i<items.size();i++){
				AppInfo appInfo = (AppInfo) items.get(i);
				if(info.id==appInfo.id){
					appInfo.state = 2 ;
					updateItemOnUi(appInfo.id,appInfo.state);
					break ;
				}
			}
		}		
	}

	@Override
	public void onComplete(AppInfo info) {
		if(info!=null){
			for(int i=0;i<items.size();i++){
				AppInfo appInfo = (AppInfo) items.get(i);
				if(info.packageName!=null && info.packageName.equals(appInfo.packageName)){
					appInfo.state = 4 ;
					updateItemOnUi(info.id,appInfo.state);
					break ;
				}
			}
		}
	}
	
	@Override
	public void onFailed(AppInfo info) {
		if(info!=null){
			for(int i=0;i<items.size();i++){
				AppInfo appInfo = (AppInfo) items.get(i);
				if(info.packageName!=null && info.packageName.equals(appInfo.packageName)){
					appInfo.state = 0 ;
					updateItemOnUi(info.id,appInfo.state);
					break ;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		Object obj = null ;
		// Positions at or beyond the list size give null instead of throwing; a negative position
		// still reaches items.get.
		if(position < items.size()){
			obj = items.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItemView view = null ;
		if(convertView == null){ 
			view = new AppItemView(context);
		}else{
			view = (AppItemView) convertView ;
		}
		AppInfo appInfo = (AppInfo) items.get(position);
		view.setTag(appInfo.id);
		view.setPosition(position);
		view.setAppInfo(appInfo);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.FILL_PARENT));
		
		// The cache path is the external storage root, then iconDir plus the app id as a folder,
		// then the URL's last segment plus CACHE_FILE_SUFFIX. For id 7 and an iconUrl ending in
		// /icon.png this is iconDir + "7/icon.png" with the suffix appended.
		String filename = appInfo.iconUrl.substring(appInfo.iconUrl.lastIndexOf("/")+1);
		filename = filename + AppConstants.CACHE_FILE_SUFFIX; 
		String s = AppConstants.iconDir + appInfo.id ;
		File f = new File(Environment.getExternalStorageDirectory(),s+"/"+filename);
		if(f.exists()){
			Drawable d = FileImageCache.loadDrawable(context, f.getAbsolutePath());
			// If the file exists but gives no drawable, no icon is set, so a recycled view keeps
			// the icon of its previous row.
			if(d != null){
				view.setIcon(d);
			}
		}else{
			view.setIcon(ResourceImageCache.loadDrawable(context, 24));
			if(!isPending(appInfo.key)){
				pendingNames.add(appInfo.key);
				downloadIcon(appInfo,new ImageLoadHandler(this));
			}
		}
		view.setTitle(appInfo.title);
		view.setTitle(appInfo.label);
		view.setPrice(appInfo.price+ConfigStore.getPriceUnit(context));
		view.setSubtitle(appInfo.subtitle);
		view.setDescription(appInfo.description);
		
		view.applyState(appInfo.state);
		view.setExpanded(appInfo.expanded);
		
		view.setActionClickListener(new PageClickListener(this,position));
		view.setListener(new IndexPostListener(this));
		
		return view;
	}
	
}
