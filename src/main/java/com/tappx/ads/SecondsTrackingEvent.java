/*
 * Tracking URL tied to a playback offset in fractional seconds, ordered ascending by that offset.
 */
package com.tappx.ads;

import java.util.Locale;

public class SecondsTrackingEvent
  extends TrackingEvent
  implements Comparable<SecondsTrackingEvent>
{
  private final float offsetSeconds;
  
  public SecondsTrackingEvent(TrackingEvent.TrackingEventType paramTrackingEventType, String paramString, float paramFloat)
  {
    super(paramTrackingEventType, paramString);
    this.offsetSeconds = paramFloat;
  }
  
  public SecondsTrackingEvent(String paramString, float paramFloat)
  {
    this(TrackingEvent.TrackingEventType.TRACKING_URL, paramString, paramFloat);
  }
  
  @Override
  public int compareTo(SecondsTrackingEvent paramSecondsTrackingEvent)
  {
    float f = paramSecondsTrackingEvent.getSeconds();
    // Both floats widen to double, and Double.compare gives a consistent order, even for NaN and
    // -0.0.
    return Double.compare(getSeconds(), f);
  }
  
  public float getSeconds()
  {
    return this.offsetSeconds;
  }
  
  @Override
  public String toString()
  {
    // %2f sets a minimum width of 2 with the default six decimals, so 1.5 prints as 1.500000:
    // followed by the URL.
    return String.format(Locale.US, "%2f: %s", new Object[] { Float.valueOf(this.offsetSeconds), getUrl() });
  }
}
