// Stand-in for an internal class of the IAB Open Measurement SDK (the OM SDK is shipped per partner and
// is not served by any registry), under the name the first-commit publish tasks (app/task) use.
// Nothing is measured: no ad session registers a node here.
package yb;

import org.json.JSONObject;

import app.task.QueuedTask;

/** Owner of the publish tasks: keeps the last view hierarchy that was sent. */
public final class ViewHierarchyCache implements QueuedTask.TaskOwner {
    public JSONObject hierarchy;
}
