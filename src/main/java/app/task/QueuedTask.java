/*
 * Base AsyncTask run one at a time by SerialTaskExecutor; when the result arrives, deliverResult
 * clears the executor's current task and starts the next.
 */
package app.task;

import android.os.AsyncTask;

public abstract class QueuedTask extends AsyncTask {
	public final TaskOwner target;
	public TaskQueueListener  queue;

	public interface TaskOwner {
	}

	public QueuedTask(TaskOwner owner) {
		target = owner;
	}

	@Override
	public void onPostExecute(Object message) {
		deliverResult((String) message);
	}

	public void deliverResult(String message) {
		// queue stays null if the task never went through enqueue, so nothing advances.
		if (queue != null) {
			// Free the executor and start the next queued task
			SerialTaskExecutor executor = (SerialTaskExecutor) queue;
			executor.current = null;
			executor.runNext();
		}
	}

	public interface TaskQueueListener {
	}
}
