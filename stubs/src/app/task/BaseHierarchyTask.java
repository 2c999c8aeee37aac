// Stand-in for an internal class of the IAB Open Measurement SDK (the OM SDK is shipped per partner and
// is not served by any registry), under the name the first-commit publish tasks (app/task) use.
// Nothing is measured: no ad session registers a node here.
package app.task;

import java.util.HashSet;

import org.json.JSONObject;

/** A publish task: one view hierarchy snapshot, its version, and the ids of the ad sessions it goes to. */
public abstract class BaseHierarchyTask extends QueuedTask {
    public final HashSet<String> ids;
    public final JSONObject json;
    public final long version;

    public BaseHierarchyTask(TaskOwner owner, HashSet<String> ids, JSONObject json, long version) {
        super(owner);
        this.ids = ids;
        this.json = json;
        this.version = version;
    }
}
