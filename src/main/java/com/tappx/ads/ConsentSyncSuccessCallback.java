/*
 * Adapts a Void result callback to ConsentSyncRepository.SyncCallback and reports a successful
 * sync; syncIfRequired passes it first to the sync client, so that outcome clears the pending-sync
 * flag.
 */
package com.tappx.ads;

public final class ConsentSyncSuccessCallback
  implements Callback
{
  public final ConsentSyncRepository.SyncCallback callback;
  
  public ConsentSyncSuccessCallback(ConsentSyncRepository.SyncCallback paramSyncCallback)
  {
    this.callback = paramSyncCallback;
  }
  
  @Override
  public final void onResult(Object paramObject)
  {
    paramObject = (Void)paramObject;
    this.callback.onSynced(true);
  }
}
