package com.alsadex.common.image;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTaskBase<Param, Progress, Result> extends
		AsyncTask<Param, Progress, Result> {

	/**
	 * With this bounded queue, threads beyond the 5 core ones are created only once 10 tasks are
	 * waiting. Once 128 threads are busy and the queue is full, further submissions are rejected.
	 */
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
			10);
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTaskBase #"
					+ mCount.getAndIncrement());
		}
	};

	/**
	 * A {@link Executor} that can be used to execute tasks in parallel.
	 */
	public static final Executor executor = new ThreadPoolExecutor(5, 128, 1,
			TimeUnit.SECONDS, workQueue, threadFactory);

	public void executeTask(Param... params) {
		// API 11 and above run the task on the platform's parallel pool; older releases fall back
		// to execute().
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			this.execute(params);
		}

	}

	/**
	 * Lets the code that runs the task's work publish progress messages, for tasks whose progress
	 * type is String.
	 */
	@SuppressWarnings("unchecked")
	public void updateProgress(String... values) {
		publishProgress((Progress[]) values);
	}

	public void executeTask(String... params) {
		
	}

}
