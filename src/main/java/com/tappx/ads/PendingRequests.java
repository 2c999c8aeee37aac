/*
 * Process-wide registry mapping integer request ids to a listener and a weakly held owner. put
 * first drops entries whose owner has been garbage collected, then stores the new one; remove
 * hands an entry back and deletes it.
 */
package com.tappx.ads;

import android.annotation.SuppressLint;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PendingRequests {

    private static final PendingRequests INSTANCE = new PendingRequests();

    /**
     * Static and synchronized, so every caller shares one map and single calls such as remove are
     * thread-safe.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, PendingEntry> entries = Collections.synchronizedMap(new HashMap<Integer, PendingEntry>());

    public static PendingRequests getInstance() {
        return INSTANCE;
    }

    public static class PendingEntry {
        private final WeakReference<RequestOwner> owner;
        private final AdContainer2 listener;

        public PendingEntry(AdContainer2 listener, RequestOwner owner) {
            this.listener = listener;
            this.owner = new WeakReference<RequestOwner>(owner);
        }

        public AdContainer2 getListener() {
            return listener;
        }

        public WeakReference<RequestOwner> getOwner() {
            return owner;
        }
    }

    private synchronized void removeStaleEntries() {
        Set<Map.Entry<Integer, PendingEntry>> entries = PendingRequests.entries.entrySet();

        // Iterating a synchronized map's entry set still needs the map's own lock, or a concurrent
        // put or remove could break the iterator.
        synchronized (PendingRequests.entries) {
        Iterator<Map.Entry<Integer, PendingEntry>> it = entries.iterator();
        while(it.hasNext()) {
            Map.Entry<Integer, PendingEntry> e = it.next();
            PendingEntry entry = (PendingEntry) e.getValue();

            // Value -> Reference -> RequestOwner
            WeakReference<RequestOwner> weakReference = entry.getOwner();
            RequestOwner owner = weakReference.get();

            if(owner == null) it.remove();
        }
        }
    }

    public void put(int id, RequestOwner owner, AdContainer2 adProvider) {
        removeStaleEntries();

        // Caps the map: with 50 entries a put still succeeds, making 51, but from 51 on every put
        // is dropped, even one that would overwrite an existing id.
        if(entries.size() > 50) return;
        entries.put(id, new PendingEntry(adProvider, owner));
    }

    public PendingEntry remove(int id) {
        return entries.remove(id);
    }

}
