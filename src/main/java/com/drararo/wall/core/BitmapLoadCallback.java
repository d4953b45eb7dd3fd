package com.drararo.wall.core;

import android.os.Handler;

import com.drararo.wall.download2.ImageCallback;

import java.io.File;

/**
 * 详情页截图下载回调，下载完成后在界面线程解码显示
 */
class BitmapLoadCallback implements ImageCallback {
    final PopupController host;
    final Handler handler;

    BitmapLoadCallback(PopupController host, Handler handler) {
        this.host = host;
        this.handler = handler;
    }

    @Override
    public void onDownloaded(int position, File file) {
        this.handler.post(new BitmapDecodeTask(this, file, position));
    }
}
