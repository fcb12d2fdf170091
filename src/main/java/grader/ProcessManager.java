package grader;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

/**
 * Runs a command and returns its standard output. Standard error is read and dropped.
 */
public class ProcessManager {
	private Long timeout = null;
	private boolean timeoutTerminated = false;
	private boolean setWaitfor = true;
	public ProcessManager(boolean setWaitfor) {
		this.setWaitfor = setWaitfor;
	}
	public ProcessManager(boolean setWaitfor, long timeout) {
		this.timeout = timeout;
		this.setWaitfor = setWaitfor;
	}

	private class ProcessDestroyScheduler extends TimerTask {

		Process p = null;
		public ProcessDestroyScheduler(Process p) {
			this.p = p;
		}
		@Override
		public void run() {
			// Set before destroy, so it is already true when waitFor returns in waitAndRead.
			timeoutTerminated = true;
			p.destroy();
		}
	}

	public String execute(String command, String[] env) throws IOException, TimeoutException {
		// The flag is per instance and reset on every call. One instance must not run two commands
		// at once.
		timeoutTerminated = false;
		Process p = Runtime.getRuntime().exec(
				command,
				env);
		return waitAndRead(p, command);
	}

	public String execute(String[] cmdarray, String[] env) throws IOException, TimeoutException {
		timeoutTerminated = false;
		Process p = Runtime.getRuntime().exec(
				cmdarray,
				env);
		return waitAndRead(p, String.join(" ", cmdarray));
	}

	private String waitAndRead(Process p, String command) throws TimeoutException {
		// Both pipes are read while the process runs, so a child that fills one does not block.
		Thread errorReader = new Thread(() -> new In(p.getErrorStream()).readAll());
		errorReader.setDaemon(true);
		errorReader.start();
		In in0 =  new In(p.getInputStream());
		String out = "";
		if(setWaitfor) {
			Timer timer = new Timer();
			if(timeout != null)
				timer.schedule(new ProcessDestroyScheduler(p), timeout);
			try {
				// The read ends when the process exits or the timer destroys it.
				out = in0.readAll();
				p.waitFor();
				if(timeoutTerminated)
					throw new TimeoutException(command + "did not return after " + timeout + " milliseconds");
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally  {
				// Cancelling stops the timer thread and prevents a later destroy once the process
				// has exited.
				timer.cancel();
			}
		} else
			out = in0.readAll();
		return out;

	}

}
