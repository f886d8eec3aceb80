/*
 * Runs a task on a new thread between the preAction, onAction and postAction callbacks of an
 * ITPDProcAction. onAction runs on the calling thread while the task runs. The task thread is then
 * interrupted and, after postAction, joined. For a CLIdispatch task, that interrupt reaches its
 * waitFor catch if the child is still running.
 */
package com.zennoro.vcdba.console.thread;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.util.vcdbaLog;

public class taskLauncher implements Runnable {

	private task TasktoExec = null;

	public taskLauncher(task task) {
		TasktoExec = task;

	}

	public void doRun(ITPDProcAction procAction) {

		// If preAction returns false, no thread is started and no other callback is called.
		boolean preActionOK = procAction.preAction();
		if (preActionOK) {

			Thread taskthread = new Thread(this);
			taskthread.start();

			procAction.onAction();

			taskthread.interrupt();

			procAction.postAction();

			try {
				taskthread.join();
			} catch (InterruptedException ex) {
				vcdbaLog
						.getInstance()
						.logEx(
								5,
								this.getClass(),
								"taskLauncher",
								"Unexpected interruption on main thread. May be user cancel process. ",
								ex);

			}
		}

	}

	public void run() {
		try {
			TasktoExec.run();
			// Thread.interrupted also clears the flag. An interrupt that arrives after the task
			// returned is turned into the logged InterruptedException below.
			if (Thread.interrupted()) {
				vcdbaLog.getInstance().logOb(6, this.getClass(),
						"run", "Interrupted state detected by client. ", "");

				throw new InterruptedException();
			}

		} catch (InterruptedException iex) {
			vcdbaLog.getInstance().logEx(6, this.getClass(),
					"run", "Interruption caught by client. ", iex);

		}

	}

}
