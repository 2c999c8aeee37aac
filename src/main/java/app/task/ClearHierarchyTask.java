/*
 * Queued background task that clears the hierarchy held by its owner, cast to ViewHierarchyCache.
 */
package app.task;

import yb.ViewHierarchyCache;

public final class ClearHierarchyTask extends QueuedTask {
	public ClearHierarchyTask(TaskOwner owner) {
		super(owner);
	}

	@Override
	public final Object doInBackground(Object[] objects) {
		((ViewHierarchyCache) target).hierarchy = null;
		return null;
	}
}
