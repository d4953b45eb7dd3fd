/*
 * Acts on a tap for one list item by the item's state. States 1 and 3 do nothing, 4 launches the
 * package and 2 installs the downloaded file. Any other state starts a download and marks the item
 * started when a download file can be resolved.
 */
package com.drararo.wall.core;

import java.io.File;

class DownloadThread extends Thread {
    final AppListAdapter owner;
    final int position;

    DownloadThread(AppListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        super.run();
        AppInfo item = (AppInfo) owner.items.get(this.position);
        if (item.state == 3) {
            return;
        }

        if (item.state == 1) {
            return;
        }

        if (item.state == 4) {
            CommonUtils.launchPackage(this.owner.context, item.packageName);
            return;
        }

        if (item.state == 2) {
            File file = CommonUtils.getDownloadFile(this.owner.context, CommonUtils.getFileName(item), item.id);
            if (file != null) {
                CommonUtils.installApk(this.owner.context, file.getPath(), item.packageName);
            }
        } else if (CommonUtils.getDownloadFile(this.owner.context, CommonUtils.getFileName(item), item.id) == null) {
            this.owner.handler.post(new StorageMountedToast(this));
        } else {
            NetworkUtil.startDownload(this.owner.context, item, 0, this.owner.handler);
            this.owner.onStart(item);
            AdPrefs.updateActivation(this.owner.context, item.id, 2);
        }
    }
}
