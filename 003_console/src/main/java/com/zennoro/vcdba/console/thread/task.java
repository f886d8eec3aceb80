package com.zennoro.vcdba.console.thread;

/**
 * Implementations run on a worker thread started by taskLauncher.
 */
public interface task {
	
	/**
	 * Execute the task.
     * 
     * If the task is interrupted, the run() should catch the InterruptedException
     * and throw it to let the launcher detect it
     */	
	public void run()
	throws InterruptedException;
}
