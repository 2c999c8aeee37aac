/*
 * Process-wide factory that builds ad-loading chains from the shared AppContainer. Each
 * createChain call builds new loader factories for video, banner, interstitial and native ads, in
 * that list order. They are wired to the container's video provider and, for banners, also to its
 * ad repository. createConfig supplies a RefreshTimer built from the SDK's initial, minimum and
 * maximum refresh-interval constants.
 */
package com.tappx.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdPipelineFactory
{
  private static volatile AdPipelineFactory instance;
  
  private final AppContainer store;
  
  public AdPipelineFactory(Context paramContext)
  {
    store = AppContainer.getInstance(paramContext);
  }
  
  /**
   * Double-checked locking on the volatile field: only the first caller's context builds the
   * instance, and contexts passed later are ignored.
   */
  public static AdPipelineFactory getInstance(Context paramContext)
  {
    AdPipelineFactory localAdPipelineFactory = instance;
    if (localAdPipelineFactory == null) {
      synchronized (AdPipelineFactory.class)
      {
        localAdPipelineFactory = instance;
        if (localAdPipelineFactory == null) {
          instance = localAdPipelineFactory = new AdPipelineFactory(paramContext);
        }
      }
    }
    return localAdPipelineFactory;
  }
  
  /**
   * Builds a new list and new factory objects on every call, so two chains never share factory
   * instances, though they share the container's provider and repository.
   */
  private List<AdLoader2.AdLoaderFactory> buildSteps()
  {
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new VideoLoader.VideoLoaderFactory(getSession()));
    localArrayList.add(new BannerLoader.BannerLoaderFactory(getSession(), getSettings()));
    localArrayList.add(new InterstitialLoader.InterstitialLoaderFactory(getSession()));
    localArrayList.add(new NativeLoader.NativeLoaderFactory(getSession()));
    return localArrayList;
  }
  
  public RefreshTimer createConfig()
  {
    return new RefreshTimer(SdkConstants.RefreshInterval.INITIAL_INTERVAL, SdkConstants.RefreshInterval.MIN_INTERVAL, SdkConstants.RefreshInterval.MAX_INTERVAL);
  }
  
  private AdRepository getSettings()
  {
    return this.store.getAdRepository();
  }
  
  private VideoProvider getSession()
  {
    return this.store.getVideoProvider();
  }
  
  public AdChain createChain()
  {
    return new ChainedAdChain(buildSteps());
  }
}
