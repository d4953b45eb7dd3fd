/*
 * Receives downloaded-icon events from the image loader and posts an IconApplier to the handler,
 * so the lookup and all view work happen on that handler's thread.
 */
package com.drararo.wall.core;

import android.os.Handler;

import com.drararo.wall.download2.ImageCallback;

import java.io.File;

/**
 * 图片加载回调处理类
 */
class ImageLoadCallback implements ImageCallback {
    final AppListAdapter owner;
    final Handler handler;

    ImageLoadCallback(AppListAdapter owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onDownloaded(int tag, File file) {
        this.handler.post(new IconApplier(this, tag, file));
    }
}
