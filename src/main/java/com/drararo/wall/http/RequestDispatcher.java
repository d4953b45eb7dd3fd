/*
 * Routes requests either straight to connect on the caller's thread or to the least loaded of its
 * queues. The constructor creates one queue.
 */
package com.drararo.wall.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestDispatcher {
	private boolean direct;
	private List queues;

	public RequestDispatcher() {
		this.direct = false;
		this.queues = new ArrayList();
		ensureQueues(1);
	}

	
	/**
	 * 选择目前最空闲的一个队列<br>
	 * 检查每个queue,剔除其中已完成的request,并返回含有最少request的queue<br>
	 * 该方法内部没有进行同步处理
	 * 
	 * @return
	 */
	private HttpConnectionQueue selectQueue() {
		HttpConnectionQueue selectedQueue = null;
		HttpConnectionQueue queue;
		// Each pass stores the smaller queue in selectedQueue. With queues of sizes 2 and 1, the
		// second is kept; on a tie the earlier one stays. The result is null only if the list is
		// empty.
		for (Iterator i = queues.iterator(); i.hasNext(); selectedQueue = queue) {
			queue = (HttpConnectionQueue) i.next();

			//开始移除已完成的请求
			queue.removeFinished();

			if (selectedQueue != null && queue.size() >= selectedQueue.size()) {
				queue = selectedQueue;
			}
		}

		return selectedQueue;
	}

	final void runRequest(HttpRequest request) {
		request.connect();
	}

	public void ensureQueues(int count) {
		if (queues.size() < count) {
			int newQueueCount = count - queues.size();
			for (int j = 0; j < newQueueCount; j++) {
				HttpConnectionQueue queue = new HttpConnectionQueue(this);
				queues.add(queue);
			}

		}
	}

	/**
	 * 选择队列并执行连接请求
	 * 
	 * @param request
	 */
	public void dispatch(HttpRequest request) {
		// -1 marks the request as pending, which QueueWorker requires before running it.
		request.setStatus(-1);
		if (direct) {
			runRequest(request);
		} else {
			HttpConnectionQueue selectedQueue = selectQueue();
			if (selectedQueue != null) {
				selectedQueue.addRequest(request);
			}
		}
	}
}
