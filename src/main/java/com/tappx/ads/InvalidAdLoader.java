/*
 * AdAdapter that never loads: loadAd logs a fixed message and reports LoadError.DEVELOPER_ERROR to
 * the listener saved by init, and every other operation does nothing.
 */
package com.tappx.ads;

public final class InvalidAdLoader
  implements AdAdapter
{
  public AdLoader2.Listener listener;
  
  @Override
  public final void destroy() {}
  
  @Override
  public final void init(AdLoader2.Listener paramListener, AdLoader2 paramAdLoader2, Runnable paramRunnable)
  {
    this.listener = paramListener;
  }
  
  @Override
  public final void loadAd()
  {
    Logger.debug("H/rVILrKlRts/uc0QGnmA4Hk17FLoSlHY2PnqDcbgWe1PU/zQugqYichQsbmZO3F");
    // init must run first, otherwise listener is null and this throws NullPointerException.
    this.listener.onError(LoadError.DEVELOPER_ERROR);
  }
  
  @Override
  public final void setPlacement(String paramString) {}
  
  @Override
  public final void show() {}
}
