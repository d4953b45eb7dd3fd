/*
 * Singleton that holds the in-memory list of download tasks, mirrors list changes into DownloadDao
 * and hands each task's HTTP request to a RequestDispatcher. On first creation it reloads
 * unfinished rows. Tasks left connecting, downloading or failing are set to the error state, and
 * their notification is cancelled. Tasks add, remove, resume and save themselves through the
 * methods below, which lock the list so the list and database change together.
 * getInstance(Context) must run first, since the no-argument getInstance returns null until then.
 */
package com.drararo.wall.download;

import android.app.NotificationManager;
import android.content.Context;

import com.drararo.wall.core.CommonUtils;
import com.drararo.wall.http.HttpRequest;
import com.drararo.wall.http.RequestDispatcher;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** 任务管理器 */
public class DownloadManager{

	private LinkedList tasks;

	private boolean stopped;

	Context context;

	private RequestDispatcher dispatcher;

	private static DownloadManager instance;

	private boolean paused;

	/** 数据库层 */
	private DownloadDao dao;

	private DownloadManager(Context context) {
		// Assigned first because each DownloadTask built below reads the manager through
		// getInstance() and would otherwise get null.
		instance = this;
		this.context = context;
		dispatcher = new RequestDispatcher();

		tasks = new LinkedList()	;

		dao = new DownloadDao(context);
		List left = dao.queryAll();

		Iterator leftIterator = left.iterator();
		DownloadInfo info = null;
		while(leftIterator.hasNext()){
			info = (DownloadInfo) leftIterator.next();
			DownloadTask task = new DownloadTask(context, info);
			int state = task.getState();
			// queryAll already skips state 4, so this check only matters if a task reports a
			// different state from its row.
			if (state != 4) {
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				switch (state) {
					case 1:
					case 2:
					case 3:
						// States 1 to 3 become 5 so that resume(), which reconnects only from 3 or
						// 5, can restart them; the task is not in the list yet, so updateTask
						// leaves its row unchanged.
						task.setState(5);
						// getDirId gives -1 when there is no id, and then no notification is
						// cancelled.
						int id = CommonUtils.getDirId(task.getFile());
						if (id != -1) {
							notificationManager.cancel(100000 + id);
						}
					// States 1 to 3 fall through to here; state 0 tasks are added unchanged.
					case 0:
				}
				tasks.add(task);
			}
		}

		Iterator iterator = tasks.iterator();
		while(iterator.hasNext()){
			DownloadTask task = (DownloadTask) iterator.next();
		}

	}

	public static DownloadManager getInstance() {
		return instance;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the singleton does not hold on to the caller's
			// context.
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	private DownloadInfo toDownloadInfo(DownloadTask task){
		DownloadInfo info = new DownloadInfo();
		info.url = task.getUrl();
		// A null file is stored as an empty string.
		info.file = task.getFile() == null ? "" : task.getFile().toString();
		info.state = task.getState();
		info.totalSize = task.getTotalSize();
		info.size = task.getDownloaded();
		info.fileName = task.getFileName();
		info.networkInfo = task.getNetworkInfo();
		info.downloadMode = task.getDownloadMode();
		info.eTag = task.getETag();
		return info;

	}

	/** 是否已经在任务队列 */
	public boolean isTaskQueued(DownloadTask task) {
		// contains relies on DownloadTask.equals, so any task with the same url and file counts.
		return tasks.contains(task);
	}

	/** 查找任务 */
	public DownloadTask findTask(DownloadTask task) {
		DownloadTask result = null;
		synchronized (tasks) {
			for (int i = 0; i < tasks.size(); i++) {
				DownloadTask t = (DownloadTask) tasks.get(i);
				// Returns the listed instance, which may be a different object from the argument.
				if (t.equals(task)) {
					result = t;
					break;
				}
			}
		}
		return result;
	}

	public boolean isPaused() {
		return paused;
	}

	/** 添加任务 */
	void addTask(DownloadTask task) {
		synchronized (tasks) {
			tasks.add(task);
			// The row is inserted before dispatch, so the state updates that follow the request
			// find it.
			dao.insert(toDownloadInfo(task));
			HttpRequest connection = task.getConnection();
			dispatcher.dispatch(connection);
		}
	}

	public boolean isStopped() {
		return stopped;
	}

	public List getTasks() {
		// Returns the live list that the other methods lock on.
		return tasks;
	}


	/** 删除任务 */
	public void removeTask(DownloadTask task) {
		synchronized (tasks) {
			// The row is deleted and the connection released only if the task was in the list.
			if (tasks.remove(task)) {
				dao.delete(toDownloadInfo(task));
				task.getConnection().release();
			}
		}
	}

	/** 恢复任务 */
	void resumeTask(DownloadTask task) {
		synchronized (tasks) {
			if (tasks.contains(task)) {
				// The connection is reset before it is dispatched again.
				task.getConnection().reset();
				dispatcher.dispatch(task.getConnection());
			}
		}
	}

	/** 更新任务状态 */
	public void updateTask(DownloadTask task) {
		synchronized (tasks) {
			// Tasks not in the list are never written to the database.
			if(tasks.contains(task)){
				dao.update(toDownloadInfo(task));
			}
		}
	}


}
