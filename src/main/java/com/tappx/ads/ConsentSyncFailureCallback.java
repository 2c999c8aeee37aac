/*
 * Adapts a Void result callback to ConsentFetcher.FetchCallback.onDismissed;
 * PrivacyConsentManager.fetchConsent hands it to the fetch client as the second callback.
 */
package com.tappx.ads;

public final class ConsentSyncFailureCallback
  implements Callback
{
  public final ConsentFetcher.FetchCallback callback;
  
  public ConsentSyncFailureCallback(ConsentFetcher.FetchCallback paramFetchCallback)
  {
    this.callback = paramFetchCallback;
  }
  
  @Override
  public final void onResult(Object paramObject)
  {
    paramObject = (Void)paramObject;
    this.callback.onDismissed();
  }
}
