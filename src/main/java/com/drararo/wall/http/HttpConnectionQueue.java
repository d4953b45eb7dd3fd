/*
 * Holds requests for one worker thread, starting a QueueWorker on add when none is running. The
 * worker clears the worker field when it finds the queue empty, so the next add starts a new one.
 */
package com.drararo.wall.http;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

class HttpConnectionQueue extends ConcurrentLinkedQueue
{
	final RequestDispatcher dispatcher;
	private int tag;
	Thread worker;

	public HttpConnectionQueue(RequestDispatcher dispatcher)
	{
		this.tag = new Random().nextInt();
		this.dispatcher = dispatcher;
	}

	public void removeFinished()
	{
		Iterator iterator = iterator();
		while (iterator.hasNext())
		{
			HttpRequest request = (HttpRequest) iterator.next();
			// Only requests in status -3 are dropped.
			if (request.getStatus() != -3)
				continue;
			iterator.remove();
		}
	}

	public synchronized boolean addRequest(HttpRequest request)
	{
		boolean added = super.add(request);
		// The worker checks for an empty queue while holding this same object's lock, so a request
		// added as the worker exits still gets a new worker.
		if (added && worker == null)
		{
			worker = new QueueWorker(this);
			worker.setPriority(Thread.MAX_PRIORITY);
			worker.start();
		}
		return added;
	}

	@Override
	public boolean add(Object request)
	{
		return addRequest((HttpRequest) request);
	}
	
	@Override
	public String toString()
	{
		return "HttpConnectionQueue@" + tag;
	}
}
