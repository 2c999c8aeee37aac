package com.tappx.ads;

public final class SyncErrorCallback implements Callback<Void> {
    public final ConsentSyncRepository.SyncCallback callback;

    public SyncErrorCallback(ConsentSyncRepository.SyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Void result) {
        // A failed sync leaves the sync flag set, so it is retried later.
        callback.onSynced(false);
    }
}
