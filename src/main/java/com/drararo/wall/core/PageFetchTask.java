/*
 * Fetches one page of apps on a new thread started by start(). It passes the stored ad packages to
 * ApiClient, saves the count of non-empty results and reports them to the callback. Empty or null
 * results are reported as null.
 */
package com.drararo.wall.core;

import android.content.Context;

/**
 * 页面数据获取任务类
 */
public class PageFetchTask implements Runnable {
    private Context context;
    private int offset;
    private int requestId;
    private ListCallback callback = null;

    public PageFetchTask(Context context, int requestId, int offset) {
        this.context = context;
        this.offset = offset;
        this.requestId = requestId;
    }

    public void start() {
        (new Thread(this)).start();
    }

    /**
     * Set this before start() so the worker sees it. The callback is invoked on the worker thread,
     * and when none is set the result is dropped.
     */
    public void setCallback(ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String packages = AdPrefs.takeAllAds(this.context);
        AppInfo[] ads = ApiClient.getInstance(this.context).fetchApps(this.requestId, this.offset, packages);
        if (ads != null && ads.length > 0) {
            AdPrefs.saveAppCount(this.context, ads, this.offset);
            if (this.callback != null) {
                this.callback.onPageLoaded(ads, this.offset);
            }
        } else if (this.callback != null) {
            this.callback.onPageLoaded(null, this.offset);
        }

    }
}
