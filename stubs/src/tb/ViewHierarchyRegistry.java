// Stand-in for an internal class of the IAB Open Measurement SDK (the OM SDK is shipped per partner and
// is not served by any registry), under the name the first-commit publish tasks (app/task) use.
// Nothing is measured: no ad session registers a node here.
package tb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import rb.ViewNode;

/** The ad sessions that receive view hierarchies. */
public final class ViewHierarchyRegistry {
    public static final ViewHierarchyRegistry instance = new ViewHierarchyRegistry();

    private final ArrayList<ViewNode> nodes = new ArrayList<>();

    public Collection<ViewNode> nodes() {
        return Collections.unmodifiableList(nodes);
    }
}
