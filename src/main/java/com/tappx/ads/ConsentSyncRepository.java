package com.tappx.ads;

/**
 * Sends the consent answer to the server.
 */
public class ConsentSyncRepository {
    public final Adapter syncClient;

    public ConsentSyncRepository(Adapter syncClient) {
        this.syncClient = syncClient;
    }

    public interface SyncCallback {
        void onSynced(boolean success);
    }
}
