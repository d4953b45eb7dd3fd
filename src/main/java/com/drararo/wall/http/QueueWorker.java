/*
 * Drains one HttpConnectionQueue: each head request is run and then removed, and the thread ends
 * when the queue is empty.
 */
package com.drararo.wall.http;

class QueueWorker extends Thread
{
	final HttpConnectionQueue queue;

	QueueWorker(HttpConnectionQueue queue)
	{
		this.queue = queue;
		
	}

	public void destroy()
	{
		interrupt();
	}

	@Override
	public void interrupt()
	{
		super.interrupt();
	}
	/**
	 * 依次执行队列中状态为-1的请求,处理后出队;队列为空时结束线程
	 */
	@Override
	public void run()
	{
		while (true)
		{
			HttpRequest request;
			synchronized (queue)
			{
				request = (HttpRequest) queue.peek();
				if (request == null)
				{
					queue.worker = null;
					return;
				}
			}
			// Only requests still pending from dispatch are run; any others are just removed.
			if (request.getStatus() == -1)
				queue.dispatcher.runRequest(request);
			// The request stays at the head while it runs, so queue size counts it when the
			// dispatcher compares queues.
			queue.remove(request);
		}
	}

	@Override
	public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler ueh)
	{
		super.setUncaughtExceptionHandler(ueh);
	}

	@Override
	public synchronized void start()
	{
		super.start();
	}
	
	
}
