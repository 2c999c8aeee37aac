// Stand-in for an internal class of the IAB Open Measurement SDK (the OM SDK is shipped per partner and
// is not served by any registry), under the name the first-commit publish tasks (app/task) use.
// Nothing is measured: no ad session registers a node here.
package rb;

import xb.ViewNodeState;

/** An ad session as the hierarchy publisher sees it: its id and its publishing state. */
public final class ViewNode {
    public final String id;
    public final ViewNodeState state;

    public ViewNode(String id, ViewNodeState state) {
        this.id = id;
        this.state = state;
    }
}
