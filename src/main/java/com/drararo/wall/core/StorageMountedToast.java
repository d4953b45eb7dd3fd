/*
 * Shows the storage warning on the handler's thread, where DownloadThread posts it, since a Toast
 * needs a Looper thread.
 */
package com.drararo.wall.core;

import android.widget.Toast;

class StorageMountedToast implements Runnable {
    final DownloadThread thread;

    StorageMountedToast(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        Toast.makeText(this.thread.owner.context, "SD卡存储被挂载，不能正常下载！", Toast.LENGTH_LONG).show();
    }
}
