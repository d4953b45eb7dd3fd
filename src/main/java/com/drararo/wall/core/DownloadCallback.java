/*
 * Turns download task events for one app into notifications, record updates and observer
 * broadcasts. State changes are posted to the given handler when there is one, so handleStatus
 * runs on that handler's thread; otherwise it runs on the caller's thread. Progress is handled
 * directly and only for .apk files.
 */
package com.drararo.wall.core;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.drararo.wall.download.DownloadListener;
import com.drararo.wall.download.DownloadTask;
import com.drararo.wall.view.AppStore;

import java.io.File;

/**
 * 下载回调实现类
 */
public class DownloadCallback implements DownloadListener {
    private Context context;
    private AppInfo item;
    private Handler handler;
    /**
     * Percentage last shown in the progress notification; it starts at 0 and only increases,
     * because onProgress updates it only on a rise of at least one point.
     */
    private int lastPercent = 0;

    public DownloadCallback(Context context, AppInfo item, Handler handler) {
        this.context = context;
        this.item = item;
        this.handler = handler;
    }

    @Override
    public void onStateChanged(DownloadTask task, int state) {
        if (this.handler != null) {
            this.handler.post(new CallbackTask(this, task, state));
        } else {
            this.handleStatus(task, state);
        }
    }

    @Override
    public void onProgress(DownloadTask task, long downloaded) {
        File file = task.getFile();
        if (file != null && file.getName().endsWith(".apk")) {
            // Integer percent: 30,000 of 2,000,000 bytes gives 3,000,000 / 2,000,000 = 1, so the
            // notification is redrawn once per whole point rather than on every chunk.
            int percent = (int) ((long) task.getDownloaded() * 100 / task.getTotalSize());
            if (percent - this.lastPercent >= 1) {
                this.lastPercent = percent;
                CommonUtils.showNotification(this.context, android.R.drawable.stat_sys_download, "正在下载...", item.id, Notification.FLAG_AUTO_CANCEL,
                        new Intent(), item.name, this.lastPercent);
            }
        }
    }

    public void handleStatus(DownloadTask task, int status) {
        task.getFile();
        // Status 2 broadcasts a start; 4 records completion, notifies and launches the installer;
        // 5 shows a network warning and broadcasts a failure; any other status is ignored.
        switch (status) {
            case 2:
                TaskObserverRegistry.notifyStart(this.item);
                break;
            case 4:
                if (task.getFile() != null) {
                    // Ids below 10000 are recorded through AppStore and the rest through AdPrefs,
                    // the same split TaskObserverRegistry uses to route events.
                    if (this.item.id < 10000) {
                        AppStore.updateRecord(this.context, this.item.id, 3);
                    } else {
                        AdPrefs.updateActivation(this.context, this.item.id, 3);
                    }

                    TaskObserverRegistry.notifyPause(this.item);
                    CommonUtils.showNotification(this.context, android.R.drawable.stat_sys_download_done, "下载完成", this.item.id, Notification.FLAG_AUTO_CANCEL,
                            CommonUtils.createInstallIntent(this.context, task.getFile()), this.item.name, -1);
                    CommonUtils.installApk(this.context, task.getFile().getPath(), this.item.packageName);
                }

                return;
            case 5:
                // Download mode 1 gets the paused wording, and any other mode gets the terminated
                // wording.
                String title = task.getDownloadMode() == 1 ? "网络异常，下载暂停" : "网络异常，下载终止";
                CommonUtils.showNotification(this.context, android.R.drawable.stat_sys_warning, title, this.item.id,
                        Notification.FLAG_AUTO_CANCEL, new Intent(), this.item.errorTitle, -1);
                TaskObserverRegistry.notifyFailed(this.item);
        }

    }
}
