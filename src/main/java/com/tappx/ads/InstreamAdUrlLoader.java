/*
 * Produces an in-stream ad URL for a VAST generator request and delivers it to an
 * InstreamAdUrlCallback. requestUrl first checks the request's host against the domain and IP
 * patterns of SdkCore.HostPatterns, and a mismatch fails synchronously with DEVELOPER_ERROR.
 * Otherwise loadUrlAsync builds the URL with UrlBuilder on BackgroundExecutor's background thread.
 * It then posts either the URL or, on any exception, UNSPECIFIED back to the main thread. The
 * static accessors let the anonymous Runnables reach the private fields.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.vastgenerator.InstreamAdUrlCallback;
import com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequest;
import com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequestInitializer;

import java.util.Locale;

public class InstreamAdUrlLoader
{
  private final BackgroundExecutor executor;
  
  private final SdkCore.HostPatterns hostValidator;
  
  private final UrlBuilder urlBuilder;
  
  public InstreamAdUrlLoader(EventListener paramEventListener, SdkCore.HostPatterns paramHostPatterns, BackgroundExecutor paramBackgroundExecutor, UrlBuilder paramUrlBuilder)
  {
    this.hostValidator = paramHostPatterns;
    this.executor = paramBackgroundExecutor;
    this.urlBuilder = paramUrlBuilder;
  }
  
  public static UrlBuilder getUrlBuilder(InstreamAdUrlLoader paramInstreamAdUrlLoader)
  {
    return paramInstreamAdUrlLoader.urlBuilder;
  }
  
  public static BackgroundExecutor getExecutor(InstreamAdUrlLoader paramInstreamAdUrlLoader)
  {
    return paramInstreamAdUrlLoader.executor;
  }
  
  /**
   * Obtained through AppComponents rather than constructed here.
   */
  public static InstreamAdUrlLoader getInstance(Context paramContext)
  {
    return AppComponents.getInstance(paramContext).getEventSender();
  }
  
  private void loadUrlAsync(final TappxVastGeneratorRequest paramTappxVastGeneratorRequest, final InstreamAdUrlCallback paramInstreamAdUrlCallback)
  {
    this.executor.runInBackground(new Runnable()
    {
      public final void run()
      {
        try
        {
          // Building runs off the main thread; on both the success and the failure path the
          // callback is invoked only through runOnMainThread.
          final String str = InstreamAdUrlLoader.getUrlBuilder(InstreamAdUrlLoader.this).build(paramTappxVastGeneratorRequest);
          InstreamAdUrlLoader.getExecutor(InstreamAdUrlLoader.this).runOnMainThread(new Runnable()
          {
            public final void run()
            {
              paramInstreamAdUrlCallback.onInstreamAdUrlLoaded(str);
            }
          });
          return;
        }
        catch (Exception localException)
        {
          // Catching Exception maps every failure of build, runtime ones included, to
          // TappxAdError.UNSPECIFIED; the cause is only printed.
          localException.printStackTrace();
          InstreamAdUrlLoader.getExecutor(InstreamAdUrlLoader.this).runOnMainThread(new Runnable()
          {
            public final void run()
            {
              paramInstreamAdUrlCallback.onInstreamAdLoadFailed(TappxAdError.UNSPECIFIED);
            }
          });
        }
      }
    });
  }
  
  /**
   * Returns a VastRequests.Initializer bound to this loader and the two given strings.
   */
  public TappxVastGeneratorRequestInitializer createInitializer(String paramString, String paramString1)
  {
    return new VastRequests.Initializer(this, paramString, paramString1);
  }
  
  public void requestUrl(TappxVastGeneratorRequest paramTappxVastGeneratorRequest, InstreamAdUrlCallback paramInstreamAdUrlCallback)
  {
    SdkCore.HostPatterns localHostPatterns = this.hostValidator;
    String str = paramTappxVastGeneratorRequest.getHostUrl();
    // Locale.US keeps lowercasing independent of the device locale, such as the Turkish dotted I.
    // A null host URL throws NullPointerException here, on the caller's thread.
    str = str.toLowerCase(Locale.US);
    // matches() requires the whole lowercased host to fit a pattern, not just a substring; the
    // host is accepted if either pattern fits.
    if ((!localHostPatterns.domainPattern.matcher(str).matches()) && (!localHostPatterns.ipPattern.matcher(str).matches()))
    {
      paramInstreamAdUrlCallback.onInstreamAdLoadFailed(TappxAdError.DEVELOPER_ERROR);
      Logger.warn("Invalid host");
      return;
    }
    loadUrlAsync(paramTappxVastGeneratorRequest, paramInstreamAdUrlCallback);
  }
}
