/*
 * Receives the caller's download token and target file when a task finishes.
 */
package com.drararo.wall.download2;

import java.io.File;

public interface ImageCallback {

	public void onDownloaded(int token, File saveFile);
}
