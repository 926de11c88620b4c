package com.calnetra.ltd.helpers;

import android.os.AsyncTask;

/**
 * Allows easily execution of a task to then be run on the main thread
 */
public abstract class BackgroundTask extends AsyncTask {

    /**
     * Runs the task in a Background Thread
     */
    protected abstract void runInBackground();

    /**
     * Override in child class to run on main thread once finished
     */
    protected void onFinished() {}

	/**
	 * Starts this task on the thread pool executor
	 */
	public void start() {
		executeOnThreadPool();
	}

    /**
     * Execute this task on the application level ThreadPool Executor
     */
    public void executeOnThreadPool() {
        // Tasks share AsyncTask's THREAD_POOL_EXECUTOR and may run in parallel; one instance can
        // be started only once.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    /**
     * Implementation of doInBackground
     */
    @Override
    protected Object doInBackground(Object[] params) {
        runInBackground();
        return null;
    }

    /**
     * Cancels the task
     */
    public void cancelTask() {
        // true interrupts a running background thread; a cancelled task gets onCancelled instead
        // of onPostExecute, so onFinished is skipped.
        cancel(true);
    }

    /**
     * Check if the task is pending or running
     */
    public boolean isRunning() {
        // FINISHED counts as not running.
        return getStatus() == Status.PENDING || getStatus() == Status.RUNNING;
    }

    /**
     * Implementation of onPostExecute
     */
    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // onFinished runs on the main thread.
        onFinished();
    }
}
