package com.drararo.wall.core;

import android.content.Context;

/**
 * 页面数据获取任务类
 */
public class PageFetchTask implements Runnable {
    private Context context;
    private int page;
    private int type;
    private ListCallback callback = null;

    public PageFetchTask(Context context, int type, int page) {
        this.context = context;
        this.page = page;
        this.type = type;
    }

    public void start2() {
        (new Thread(this)).start();
    }

    public void setCallback(ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String packages = AdPrefs.takeAllAds(this.context);
        AppInfo[] ads = ApiClient.getInstance(this.context).fetchApps(this.type, this.page, packages);
        if (ads != null && ads.length > 0) {
            AdPrefs.saveAppCount(this.context, ads, this.page);
            if (this.callback != null) {
                this.callback.onPageLoaded(ads, this.page);
            }
        } else if (this.callback != null) {
            this.callback.onPageLoaded((AppInfo[])null, this.page);
        }

    }
}
