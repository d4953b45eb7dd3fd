/*
 * Decodes an image file into a bitmap and hands it, with its list position, to the owner's host
 * detail view. It does nothing when the file is missing, when decoding returns null or when no
 * detail view is attached, so failed decodes leave no trace.
 */
package com.drararo.wall.core;

import android.graphics.Bitmap;

import com.drararo.wall.image.FileImageCache;

import java.io.File;

/**
 * 解码位图，并将解码结果应用到列表项上
 */
class BitmapDecodeTask implements Runnable {
    final BitmapLoadCallback owner;
    final File file;
    final int position;
    BitmapDecodeTask(BitmapLoadCallback owner, File file, int position) {
        this.owner = owner;
        this.file = file;
        this.position = position;
    }

    @Override
    public void run() {
        if (file != null && file.exists()) {
            Bitmap bitmap = FileImageCache.loadBitmap(owner.host.context, file.getAbsolutePath());
            if (bitmap != null && owner.host.detailView != null) {
                owner.host.detailView.addScreenshot(bitmap, position);
            }
        }
    }
}
