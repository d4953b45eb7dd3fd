/*
 * Applies a downloaded icon. It reads the app id ("tag") and "filePath" from the message bundle
 * and finds the list row tagged with that id. It then decodes the file through FileImageCache,
 * sets the icon and reports the path to TaskObserverRegistry.
 */
package com.drararo.wall.core;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drararo.wall.image.FileImageCache;

import java.io.File;

public class ImageLoadHandler extends Handler {
	final AppListAdapter owner;

	public ImageLoadHandler(AppListAdapter owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		Bundle data = msg.getData();

		int appId = data.getInt("tag");

		AppItemView view = (AppItemView) owner.listView
				.findViewWithTag(appId);

		String filePath = data.getString("filePath");

		File file = new File(filePath);

		if (file.exists()) {

			Drawable drawable = FileImageCache.loadDrawable(owner.context,
					file.getAbsolutePath());

			if (drawable != null) {
				// The row may be off screen or reused, so a missing view skips only the icon;
				// observers are still notified whenever the file decodes.
				if (view != null) {
					view.setIcon(drawable);
				}
				TaskObserverRegistry.notifyProgress(appId, -1, filePath);
			}
		}
	}
}
