/*
 * Downloads URLs to files on a background executor and passes each result file to a callback.
 * download wraps the request in a DownloadTask and queues it; the task later calls saveToFile,
 * which streams the body from openStream into a temporary file and renames it into place. Callers
 * share one instance through getInstance.
 */
package com.drararo.wall.download2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
	
	private static DownloadManager instance = null;
	
	private HashMap tasks;
	private BlockingQueue queue;
	private ThreadPoolExecutor executor;
	
	
	public DownloadManager(){
		tasks = new HashMap();
		queue = new LinkedBlockingQueue();
		// With core size 1 and an unbounded queue, the executor adds threads past the core only
		// when the queue rejects a task, so queued downloads run one at a time.
		executor = new ThreadPoolExecutor(1,5,180, TimeUnit.SECONDS, queue);
	}
	
	public  static DownloadManager getInstance(){
		if(instance==null){
			instance = new DownloadManager();
		}
		return instance;
	}

	
	public InputStream openStream(String url) throws IOException {

		URL targeturl = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) targeturl
				.openConnection();
		connection.setConnectTimeout(5000);
		connection.setRequestMethod("GET");
		int statuCode = connection.getResponseCode();
		// Any 2xx code counts as success, for example 200 or 206; any other code closes the
		// connection and returns null.
		if (String.valueOf(statuCode).startsWith("2")) {
			return connection.getInputStream();
		} else {
			connection.disconnect();
			return null;
		}
	}
	
	
	public void download(Context context,String url,int token,ImageCallback callback,int appId){
		DownloadTask task = new DownloadTask(this, url, context, appId,callback,token);
		executor.execute(task);
	}
	
	public boolean saveToFile(String url,File file){
		boolean isSave = false;
		if (url != null) {
			InputStream inputStream = null;
			FileOutputStream fos = null;
			// The body is written to the path plus ".tmp" and renamed onto the target only after
			// the whole stream has been copied.
			File tmpFile = new File(file.getAbsolutePath() + ".tmp");
			try {
				inputStream = openStream(url);
				if (inputStream == null) {
					return isSave;
				}
				fos = new FileOutputStream(tmpFile);
				byte[] buffer = new byte[4096];
				int offset = 0;
				while ((offset = inputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, offset);
				}
				isSave = true;
				tmpFile.renameTo(file);
			} catch (Exception e) {
				isSave = false;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isSave;
	}
}
