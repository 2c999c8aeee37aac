/*
 * Process-wide SDK initializer. It keeps the application context and a TappxConfig, and on
 * construction activates the Open Measurement SDK (Omid) if it is not already active. It also
 * builds the OM Partner descriptor from the SDK version and forwards configuration lookups to
 * TappxConfig.
 */
package com.tappx.ads;

import android.content.Context;

import com.iab.omid.library.tappx.Omid;
import com.iab.omid.library.tappx.adsession.Partner;
import com.tappx.sdk.android.Tappx;

public class TappxInitializer
{
  private static volatile TappxInitializer instance;
  
  private final Context appContext;
  
  private final TappxConfig config;
  
  public TappxInitializer(Context paramContext, TappxConfig paramTappxConfig)
  {
    this.appContext = paramContext.getApplicationContext();
    this.config = paramTappxConfig;
    configure();
  }
  
  public static TappxInitializer getInstance(Context paramContext)
  {
    // Double-checked locking on the volatile field, using Initialization.InitLock.class as the
    // lock; the first caller's context decides the instance.
    if (instance == null) {
      synchronized (Initialization.InitLock.class)
      {
        if (instance == null) {
          instance = new TappxInitializer(paramContext, new TappxConfig(new SdkCore.ConfigStore()));
        }
      }
    }
    return instance;
  }
  
  private void configure()
  {
    Context localContext1 = this.appContext;
    Context localContext2 = localContext1.getApplicationContext();
    // Activation is skipped when Omid already reports active, so a second initializer does not
    // activate it again.
    if (!Omid.isActive()) {
      Omid.activate(localContext2);
    }
  }
  
  public Partner buildSdkInfo()
  {
    String str1 = Tappx.getVersion();
    // Both name and version must be non-empty; createPartner checks them.
    return Partner.createPartner("AdSdk", str1);
  }
  
  public String lookupConfig(String paramString)
  {
    return this.config.lookup(paramString);
  }
}
