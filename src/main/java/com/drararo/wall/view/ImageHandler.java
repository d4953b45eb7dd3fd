package com.drararo.wall.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drararo.wall.core.TaskObserverRegistry;
import com.drararo.wall.image.FileImageCache;

import java.io.File;

public class ImageHandler extends Handler {


	final AppAdapter adapter;

	public ImageHandler(AppAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		Bundle extras = msg.getData();
		int tag = extras.getInt("tag");
		AppItemView view = (AppItemView) this.adapter.listView
				.findViewWithTag(tag);
		String file = extras.getString("filePath");
		File loadedFile = new File(file);
		if (loadedFile.exists()) {
			Drawable drawableFromUrl = FileImageCache.loadDrawable(
					this.adapter.context, loadedFile.getAbsolutePath());
			if (drawableFromUrl != null) {
				if (view != null) {
					view.setIcon(drawableFromUrl);
				}
				TaskObserverRegistry.notifyProgress(tag, -1, file);
			}
		}
	}
}
