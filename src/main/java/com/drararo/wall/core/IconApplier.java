package com.drararo.wall.core;

import android.graphics.drawable.Drawable;

import com.drararo.wall.image.FileImageCache;

import java.io.File;

/**
 * 应用图标加载完成后的回调任务，负责将图标显示到UI上
 */
class IconApplier implements Runnable {
    final ImageLoadCallback page;
    final int tag;
    final File file;

    IconApplier(ImageLoadCallback page, int tag, File file) {
        this.page = page;
        this.tag = tag;
        this.file = file;
    }

    @Override
    public void run() {
        AppItemView aiv = (AppItemView) page.owner.listView.findViewWithTag(tag);
        if (file != null && file.exists()) {
            Drawable drawable = FileImageCache.loadDrawable(page.owner.context, file.getAbsolutePath());
            if (drawable != null) {
                if (aiv != null) {
                    aiv.setIcon(drawable);
                }
                TaskObserverRegistry.notifyProgress(tag, -1, file.getAbsolutePath());
            }
        }
    }
}
