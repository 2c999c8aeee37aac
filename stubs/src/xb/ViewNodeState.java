// Stand-in for an internal class of the IAB Open Measurement SDK (the OM SDK is shipped per partner and
// is not served by any registry), under the name the first-commit publish tasks (app/task) use.
// Nothing is measured: no ad session registers a node here.
package xb;

/** Publishing state of one ad session: the last hierarchy version and status it got, and its bridge key. */
public final class ViewNodeState {
    private final String key;
    public long version;
    public int status;

    public ViewNodeState(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
