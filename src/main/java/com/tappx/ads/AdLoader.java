/*
 * Contract for loading an ad: set a listener, then call load with two strings, an ad type and a
 * request; the listener receives onLoaded with a ResponseState or onError with a LoadError.
 */
package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

public abstract interface AdLoader
{
  public abstract void destroy();
  
  public abstract void load(String paramString1, String paramString2, AdType paramAdType, AdRequest paramAdRequest);
  
  public abstract void setListener(AdLoaderListener paramAdLoaderListener);
  
  public static abstract interface AdLoaderListener
  {
    public abstract void onError(LoadError paramLoadError);
    
    public abstract void onLoaded(ResponseState paramResponseState);
  }
}
