package com.tappx.ads;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

import com.tappx.sdk.android.Tappx;

/**
 * Process-wide holder of the application context and config. It runs one-time measurement setup.
 */
public class TappxInitializer
{
  private static volatile TappxInitializer instance;
  
  private final Context appContext;
  
  private final TappxConfig config;
  
  public TappxInitializer(Context paramContext, TappxConfig paramTappxConfig)
  {
    // Keeps the application context, so a passed Activity is not retained.
    this.appContext = paramContext.getApplicationContext();
    this.config = paramTappxConfig;
    configure();
  }
  
  public static TappxInitializer getInstance(Context paramContext)
  {
    // Double-checked lock. Only the first caller's context is used.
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
    MeasurementSdk.InitState localInitState = Measurement.ChannelTextCompare.INIT_STATE;
    Context localContext2 = localContext1.getApplicationContext();
    Validation.CommonUtils.checkNotNull(localContext2, "Application Context cannot be null");
    // Guards the setup so that only the first initializer performs it.
    if (!localInitState.initialized)
    {
      localInitState.initialized = true;
      Tracking.ServiceRegistry localServiceRegistry = Tracking.ServiceRegistry.getInstance();
      ViewSupport.PinViewFactory localPinViewFactory = new ViewSupport.PinViewFactory();
      localServiceRegistry.scheduler = new Scheduling.ScheduleManager(new Handler(), localContext2, localPinViewFactory, localServiceRegistry);
      Tracking.LifecycleCallbacks localLifecycleCallbacks = Tracking.LifecycleCallbacks.INSTANCE;
      // Lifecycle callbacks are registered only when the context is an Application.
      if ((localContext2 instanceof Application)) {
        ((Application)localContext2).registerActivityLifecycleCallbacks(localLifecycleCallbacks);
      }
      // Screen density and the window manager are captured once, from the first context.
      ScreenInfo.JsonUtils.density = localContext2.getResources().getDisplayMetrics().density;
      ScreenInfo.JsonUtils.windowManager = (WindowManager)localContext2.getSystemService("window");
      Tracking.AppContextHolder.INSTANCE.context = localContext2.getApplicationContext();
    }
  }
  
  public Reporting.SdkInfo buildSdkInfo()
  {
    String str1 = Tappx.getVersion();
    // Both name and version must be non-empty before SdkInfo is built.
    Validation.CommonUtils.checkNotEmpty("AdSdk", "Name is null or empty");
    Validation.CommonUtils.checkNotEmpty(str1, "Version is null or empty");
    return new Reporting.SdkInfo(str1);
  }
  
  public String lookupConfig(String paramString)
  {
    return this.config.lookup(paramString);
  }
}
