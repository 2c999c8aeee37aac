// Stand-in for an internal class of the IAB Open Measurement SDK (the OM SDK is shipped per partner and
// is not served by any registry), under the name the first-commit publish tasks (app/task) use.
// Nothing is measured: no ad session registers a node here.
package vb;

import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** Whether two view hierarchy snapshots are the same; two absent ones are. */
    public static boolean isSame(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.toString().equals(second.toString());
    }
}
