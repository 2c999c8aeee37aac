/*
 * Runs QueuedTasks strictly one after another: enqueue starts a task only when none is current,
 * and each finished task calls runNext through deliverResult.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SerialTaskExecutor implements QueuedTask.TaskQueueListener {
	public final LinkedBlockingQueue<Runnable> workQueue;
	public final ThreadPoolExecutor            executor;
	public final ArrayDeque<QueuedTask>        pending = new ArrayDeque<>();
	public       QueuedTask                    current = null;

	public SerialTaskExecutor() {
		workQueue = new LinkedBlockingQueue<>();
		// A single core and maximum thread, so the pool itself never runs two tasks at once.
		executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);
	}

	public final void enqueue(QueuedTask task) {
		// Set before queuing so the finished task can find this executor and advance it.
		task.queue = this;
		pending.add(task);
		// If nothing is currently running
		if (current == null) {
			// poll returns null on an empty deque, leaving current null so the next enqueue starts
			// at once.
			runNext();
		}
	}

	public final void runNext() {
		// Take the next pending task
		current = pending.poll();
		// Execute it once retrieved
		if (current != null) {
			current.executeOnExecutor(executor);
		}
	}
}
