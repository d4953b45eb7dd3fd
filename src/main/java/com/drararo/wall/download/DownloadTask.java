/*
 * Downloads one URL into a file. Bytes go to a sibling ".tmp" file, which is renamed onto the
 * target when the stream ends. A new task builds a request with a Range header, start() registers
 * it with DownloadManager, which dispatches it, and onResult reads the response into the temp
 * file. The state moves through the values listed on the state field. Each setState saves the task
 * through the manager and tells the listener. In downloadMode 1 it continues from the temp file's
 * length, checking the server's Accept-Ranges and Content-Range headers before appending.
 */
package com.drararo.wall.download;

import android.content.Context;

import com.drararo.wall.http.HttpRequest;
import com.drararo.wall.http.HttpTask;
import com.drararo.wall.http.RequestParams;
import com.drararo.wall.http.ResultListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;

public class DownloadTask implements ResultListener {

	/** 下载文件连接 */
	private String url;

	/** 下载保存位置 */
	private File file;

	/** 下载状态 0-初始 1-连接中 2-下载中3-连接失败中 4-完成5-错误*/
	private volatile int state;

	private BufferedInputStream bufferedStream;

	/** http连接 */
	private HttpRequest connection;

	/** 下载监听 */
	private DownloadListener listener;

	/** 已下载大小 */
	private int downloaded;

	/** 总大小 */
	private int totalSize;

	/** 任务管理器 */
	private DownloadManager manager;

	/** 任务附加属性 */
	private Object tag;

	private int retryLimit = 3;

	/** 文件名 */
	private String fileName;

	/** 当前网络信息 */
	private String networkInfo;

	/** 下载模式 0-不断点续传 1-断点续传 */
	private int downloadMode;

	private String eTag;

	Object lock = new Object();


	/**
	 * Restores a task from a database row. No listener or Range header is set on this connection;
	 * reconnect() builds a fresh one when the task is resumed.
	 */
	DownloadTask(Context context, DownloadInfo info) {

		RequestParams request = new RequestParams(info.url);
		connection = new HttpTask(context,request);

		manager = DownloadManager.getInstance();
		this.url = info.url;
		this.file = new File(info.file);
		this.downloaded = info.size;
		this.totalSize = info.totalSize;
		this.state = info.state;
		this.fileName = info.fileName;
		this.networkInfo = info.networkInfo;
		this.downloadMode = info.downloadMode;
		this.eTag = info.eTag;

	}

	/**
	 * Needs DownloadManager.getInstance(Context) to have run already, since it reads the manager's
	 * context.
	 */
	public DownloadTask(String url, File file, int downloadMode) {

		this.file = file;
		this.url = url;

		connection = new HttpTask(DownloadManager.getInstance().context,new RequestParams(url));
		totalSize = -1;

		state = 0;

		this.downloadMode = downloadMode;

		prepareRequest();

	}


	/** 写文件 */
	private void writeStream(InputStream stream) {
		
		RandomAccessFile raf = null;
		
		try {

			File temp = new File(file.getAbsolutePath() + ".tmp");
			// Mode "rw" creates the temp file if missing and keeps bytes already there, which is
			// what lets a partial download continue.
			raf = new RandomAccessFile(temp, "rw");
			
		
			if (downloadMode == 1) {

				String acceptRanges = (String)connection.getResponseHeaders().get("Accept-Ranges");

				if (!"bytes".equalsIgnoreCase(acceptRanges)) {
					// Switching to mode 0 makes a later reconnect request the whole file with
					// "bytes=0-".
					downloadMode = 0;
					throw new RuntimeException("服务器不支持断点，重新下载");
				}

				String contentRange = (String)connection.getResponseHeaders().get( "Content-Range");
				if (contentRange != null) {
					// For "bytes 2048-4095/4096", substring(6) gives "2048-4095/4096" and the
					// split yields 2048, which must equal the temp file length.
					if (Integer.valueOf(contentRange.substring(6).split("[-/]")[0]) != raf.length()) {
						throw new RuntimeException("网络返回断点数据不正确");
					}

					// Seeking to the end appends; without a Content-Range header, writing starts
					// at offset 0.
					raf.seek(raf.length());
				}

			}

			byte[] buffer = new byte[4096];

			int read = 0;

			// The state is checked on every pass, so a setState away from 2, as stop() does, ends
			// reading after the current buffer.
			while (state == 2 && (read = stream.read(buffer)) != -1) {

				raf.write(buffer, 0, read);
				// downloaded already starts at the resume offset set in prepareRequest.
				downloaded += read;

				if (listener != null)
					listener.onProgress(this, read);

			}

			// read is -1 only at end of stream; if the loop left because the state changed, the
			// temp file stays for a later resume.
			if (read == -1) {
				temp.renameTo(file);
				setState(4);
			}


		} catch (Exception e) {
			// Any exception, including the two thrown above, sets state 5, from which resume() can
			// reconnect.
			e.printStackTrace();
			setState(5);
			return;
		} finally {
			
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {e.printStackTrace();}
			
			if (raf != null)
				try {
					raf.close();
				} catch (IOException e) {e.printStackTrace();}
			
			// The finally block runs even after the return in catch, so stream, file and
			// connection are closed on every path.
			connection.release();

		}

	}


	/** 准备请求 */
	private void prepareRequest(){

		// Without this listener, responses would not reach onResult.
		connection.setListener(this);

		if (downloadMode == 1) {
			// With 2048 bytes in the temp file the header becomes "bytes=2048-" and downloaded
			// starts at 2048.
			long l = getPartialLength();
			downloaded =  (int)l;
			String rangePara = new StringBuffer("bytes=").append(l)
					.append("-").toString();
			connection.getRequestParams().addHeader("Range", rangePara);//确定下载范围
		}else{
			downloaded = 0; //未开始下载
			connection.getRequestParams().addHeader("Range", "bytes=0-");//确定下载范围
		}

		manager = DownloadManager.getInstance();
	}

	/** 重新连接 */
	private void reconnect() {
		// A new HttpTask is built because writeStream released the previous connection.
		connection = new HttpTask(DownloadManager.getInstance().context
				,new RequestParams(url));
		setRequestHeaders();
		prepareRequest();
		// The state is set to 1 before dispatch because onResult only acts in states 1 and 2;
		// resumeTask dispatches only if the task is still in the manager's list.
		setState(1);
		manager.resumeTask(this);

	}

	/** 重新设置头属性 */
	private void setRequestHeaders() {
		if (connection != null) {
			connection.getRequestParams().addHeader("Accept","image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			connection.getRequestParams().addHeader("Accept-Language","zh-CN");
			connection.getRequestParams().addHeader("Charset", "UTF-8");
			if (downloadMode == 1) {
				long l = getPartialLength() ;
				downloaded = (int)l;
				String rangePara = new StringBuffer("bytes=").append(l).append("-").toString();
				connection.getRequestParams().addHeader("Range", rangePara);//确定下载范围
			} else {
				connection.getRequestParams().addHeader("Range", "bytes=0-");//确定下载范围
				downloaded = 0; //未开始下载
			}
			connection.getRequestParams().addHeader("User-Agent","Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			connection.getRequestParams().addHeader("Connection","Keep-Alive");
		}
	}


	public String getETag(){
		return eTag;
	}

	/** 修改状态 */
	public void setState(int nowState) {
		// Repeating the current state returns early, with no database write and no callback.
		if (nowState == state) {
			return;
		}
		state = nowState;
		// Completion while paused, or an error while stopped, goes through stop(), which removes
		// the task, instead of saving it.
		if ((state == 4 && manager.isPaused())
				|| (state == 5 && manager.isStopped())) {
			stop();
		} else {
			manager.updateTask(this);
		}
		if(listener != null)
			listener.onStateChanged(this, nowState);
	}


	/** 连接回调 */
	@Override
	public void onResult(HttpRequest connection, int code) {
		// Responses arriving in any other state, for example after stop() set 0, are ignored.
		switch (state) {
			case 1:
			case 2:


				switch (code) {
					case -2:
						break;
					case -4:
					case -3:
						setState(5);
						break;

					// This callback reads the whole body and returns only when the stream ends,
					// the state changes or an error occurs.
					case 200:
						setState(2);
						InputStream stream = connection.getInputStream();
						bufferedStream = new BufferedInputStream(stream, 4096);
						// Resetting to -1 makes getTotalSize parse this response's headers again.
						totalSize = -1;
						this.totalSize = getTotalSize();
						writeStream(bufferedStream);
						break;


					default:
						// Any other code only releases the connection and leaves the state
						// unchanged.
						connection.release();
						break;
				}
				break;
			default:
				break;
		}

	}


	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setNetworkInfo(String networkInfo) {
		this.networkInfo = networkInfo;
	}

	public HttpRequest getConnection() {
		return connection;
	}


	public File getFile() {
		return file;
	}


	/** 启动下载 */
	public void start() {

		// An existing target file marks the task complete without sending any request.
		if (fileExists()) {
			setState(4);
			return;
		}

		switch (state) {
			case 0:
				// Lookup is by url and file, so an equal task already in the list is found.
				DownloadTask downloadTask = manager.findTask(this);
				if (downloadTask == null) {
					downloaded = 0;
					setState(1);
					manager.addTask(this);
				} else if (!manager.isTaskQueued(this) || downloadTask.state == 0
						|| downloadTask.state == 4 || downloadTask.state ==  5) {
					// An equal task that is idle, complete or failed is replaced by this one; if
					// it is connecting or downloading, nothing happens.
					if (file != null) {
						manager.removeTask(downloadTask);
						setState(1);
						manager.addTask(this);
					}
				}

				break;
			default:
				break;
		}
	}


	public void resume() {
		// The lock keeps two resume calls from reconnecting at the same time.
		synchronized (lock) {
			switch (state) {
				case 3:
				case 5:
					reconnect();
					break;
				default:
					break;
			}
		}
	}

	/** 是否是同一个任务  依据URL和文件路径判断*/
	public boolean equals(Object o) {
		if (o instanceof DownloadTask) {
			DownloadTask task = (DownloadTask) o;
			String tUrl = getUrl();
			// A task with a null url or file equals nothing, not even itself.
			if(tUrl != null && this.file != null)
				return tUrl.equals(task.getUrl()) && file.equals(task.getFile());
		}
		return false;
	}

	/** 停止 */
	public void stop() {
		// State 0 is set first so a running writeStream loop stops reading.
		setState(0);
		manager.removeTask(this);

	}

	public int getState() {
		return state;
	}

	/** 返回总大小 */
	public int getTotalSize() {
		if (connection == null)
			return totalSize;
		// Headers are parsed only while the size is unknown and the status is 200. "bytes
		// 2048-4095/4096" gives 4096, the part after the last slash; without Content-Range,
		// Content-Length is used.
		if (totalSize == -1 && connection.getStatus() == 200) {
			Map result = connection.getResponseHeaders();
			if (result != null) {
				String contentRange = (String) result.get("Content-Range");
				if (contentRange != null)
					totalSize = Integer.valueOf(contentRange.substring(contentRange.lastIndexOf("/") + 1).trim());
				else if (result.get("Content-Length") != null)
					totalSize = Integer.valueOf(((String) result.get("Content-Length")).trim());
			}
		}
		return totalSize;
	}

	public int getDownloaded() {
		return downloaded;
	}

	/** 返回文件名 */
	public String getFileName() {
		// The name comes from a "filename" response header, read once after a 200 response.
		if (fileName == null && connection.getStatus() == 200) {
			Map result = connection.getResponseHeaders();
			if (result != null)
				this.fileName = (String) result.get("filename");
		}
		return fileName;
	}


	public String getNetworkInfo() {
		return networkInfo;
	}

	public int getDownloadMode() {
		return downloadMode;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The temp file's length is the resume offset, or 0 when there is no temp file.
	 */
	public long getPartialLength() {
		File tempFile = new File(this.file.getAbsoluteFile() + ".tmp");
		if (tempFile.exists() && tempFile.isFile()) {
			return tempFile.length();
		}
		return 0L;
	}

	public boolean fileExists() {
		return file != null ? file.exists(): false;
	}


	public String toString(){
		return "[" + getUrl() + " " + file + " "
				+ state + " " + downloaded + " " + totalSize + "]";
	}

}
