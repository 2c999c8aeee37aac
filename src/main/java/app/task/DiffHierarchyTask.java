package app.task;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import rb.ViewNode;
import tb.ViewHierarchyBridge;
import tb.ViewHierarchyRegistry;
import vb.JsonUtils;
import yb.ViewHierarchyCache;

public final class DiffHierarchyTask extends BaseHierarchyTask {
	public DiffHierarchyTask(TaskOwner owner, HashSet<String> identifiers, JSONObject json, long version) {
		super(owner, identifiers, json, version);
	}

	@Override
	public final Object doInBackground(Object[] objects) {
		final String json;
		// Check whether the new snapshot matches what has already been sent
		if (JsonUtils.isSame(this.json, ((ViewHierarchyCache) target).hierarchy)) {
			// Unchanged, so there is nothing to deliver
			json = null;
		} else {
			// Update the copy before the next request gets processed
			((ViewHierarchyCache) target).hierarchy = this.json;
			// If it changed, convert to a JSON string off the main thread
			json = this.json.toString();
		}

		return json;
	}

	@Override
	public final void onPostExecute(Object message) {
		deliverResult((String) message);
	}

	@Override
	public final void deliverResult(String json) {
		// A null result means unchanged: nothing is sent, but the base call still advances the
		// queue.
		if (!TextUtils.isEmpty(json)) {
			ViewHierarchyRegistry registry = ViewHierarchyRegistry.instance;

			if (registry != null) {
				for (ViewNode node : registry.nodes()) {
					if (ids.contains(node.id)) {
						// Equal versions still receive it; unlike ImmediateHierarchyTask, nodes
						// are re-marked 2 and resent whatever their status.
						if (version >= node.state.version) {
							// Mark the node and push the new hierarchy to the bridge
							node.state.status = 2;
							ViewHierarchyBridge bridge = ViewHierarchyBridge.instance;
							bridge.send(node.state.key(), "setNativeViewHierarchy", json);
						}
					}
				}
			}
		}

		super.deliverResult(json);
	}
}
