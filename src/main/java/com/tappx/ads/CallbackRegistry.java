/*
 * Maps each callback to an increasing integer id in a static SparseArray, so an id can be passed
 * around and resolved with get until unregister removes it.
 */
package com.tappx.ads;

import android.util.SparseArray;

public class CallbackRegistry {
    private static volatile int nextId = 1;

    private static final SparseArray<Registry2.RegistryCallback> callbacks = new SparseArray<Registry2.RegistryCallback>();

    public static int register(Registry2.RegistryCallback callback) {
        final int id = generateId();

        callbacks.append(id, callback);

        return id;
    }

    public static Registry2.RegistryCallback get(int id) {

        return callbacks.get(id);
    }


    /**
     * Synchronized so two concurrent registrations never receive the same id.
     */
    private static synchronized int generateId() {

        return nextId++;
    }

    public static void unregister(int id) {
        callbacks.remove(id);

    }
}
