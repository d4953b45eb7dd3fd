/*
 * Runs on the handler thread after an icon file has downloaded, and sets the icon on the list row
 * tagged with the app id.
 */
package com.drararo.wall.core;

import android.graphics.drawable.Drawable;

import com.drararo.wall.image.FileImageCache;

import java.io.File;

/**
 * 应用图标加载完成后的回调任务，负责将图标显示到UI上
 */
class IconApplier implements Runnable {
    final ImageLoadCallback callback;
    final int tag;
    final File file;

    IconApplier(ImageLoadCallback callback, int tag, File file) {
        this.callback = callback;
        this.tag = tag;
        this.file = file;
    }

    @Override
    public void run() {
        AppItemView itemView = (AppItemView) callback.owner.listView.findViewWithTag(tag);
        if (file != null && file.exists()) {
            Drawable drawable = FileImageCache.loadDrawable(callback.owner.context, file.getAbsolutePath());
            if (drawable != null) {
                // The row may be scrolled off, so the lookup can return null. The registry is
                // still given the path, with progress -1, so detail observers receive the icon
                // either way.
                if (itemView != null) {
                    itemView.setIcon(drawable);
                }
                TaskObserverRegistry.notifyProgress(tag, -1, file.getAbsolutePath());
            }
        }
    }
}
