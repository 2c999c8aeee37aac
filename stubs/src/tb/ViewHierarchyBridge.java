// Stand-in for an internal class of the IAB Open Measurement SDK (the OM SDK is shipped per partner and
// is not served by any registry), under the name the first-commit publish tasks (app/task) use.
// Nothing is measured: no ad session registers a node here.
package tb;

/** The JavaScript bridge to the ad sessions' verification scripts; the stand-in has no script to call. */
public final class ViewHierarchyBridge {
    public static final ViewHierarchyBridge instance = new ViewHierarchyBridge();

    public void send(String key, String method, String argument) {
    }
}
