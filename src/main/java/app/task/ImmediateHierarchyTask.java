/*
 * Turns a hierarchy JSON snapshot into a string on the background thread, then on the UI thread
 * sends it to each registered node whose id is in the task's id set. Unlike a diff, it always
 * sends, with no comparison to a cached copy.
 */
package app.task;

import java.util.HashSet;

import org.json.JSONObject;

import rb.ViewNode;
import tb.ViewHierarchyBridge;
import tb.ViewHierarchyRegistry;
import xb.ViewNodeState;

public final class ImmediateHierarchyTask extends BaseHierarchyTask {
	public ImmediateHierarchyTask(TaskOwner owner, HashSet<String> identifiers, JSONObject json, long version) {
		super(owner, identifiers, json, version);
	}

	@Override
	public final Object doInBackground(Object[] objects) {
		return json.toString();
	}

	@Override
	public final void onPostExecute(Object message) {
		deliverResult((String) message);
	}

	@Override
	public final void deliverResult(String json) {
		ViewHierarchyRegistry registry = ViewHierarchyRegistry.instance;
		if (registry != null) {
			for (ViewNode node : registry.nodes()) {
				if (ids.contains(node.id)) {
					ViewNodeState state = node.state;
					
					// Equal versions pass: task version 5 sends to a node at 5 but skips one at 6;
					// status 3 is set first, so a node isn't sent twice.
					if ((version >= state.version) && (state.status != 3)) {
						state.status = 3;
						ViewHierarchyBridge bridge = ViewHierarchyBridge.instance;
						bridge.send(state.key(), "setNativeViewHierarchy", json);
					}
				}
			}
		}

		// Runs outside the registry check, so the queue advances even when no registry exists.
		super.deliverResult(json);
	}
}
