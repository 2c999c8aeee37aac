/*
 * Tracking URL tied to a playback offset in whole milliseconds, ordered by that offset so that
 * lists of events sort ascending.
 */
package com.tappx.ads;

import java.util.Locale;

public class MillisTrackingEvent
  extends TrackingEvent
  implements Comparable<MillisTrackingEvent>
{
  private final int offsetMillis;
  
  public MillisTrackingEvent(TrackingEvent.TrackingEventType paramTrackingEventType, String paramString, int paramInt)
  {
    super(paramTrackingEventType, paramString);
    this.offsetMillis = paramInt;
  }
  
  public MillisTrackingEvent(String paramString, int paramInt)
  {
    // The event type defaults to TRACKING_URL.
    this(TrackingEvent.TrackingEventType.TRACKING_URL, paramString, paramInt);
  }
  
  @Override
  public int compareTo(MillisTrackingEvent paramMillisTrackingEvent)
  {
    int i = paramMillisTrackingEvent.getMillis();
    // Negative when this offset is earlier; for example 500 compared with 1500 gives -1000.
    return getMillis() - i;
  }
  
  public int getMillis()
  {
    return this.offsetMillis;
  }
  
  @Override
  public String toString()
  {
    // Renders as 1500ms: followed by the URL for an offset of 1500.
    return String.format(Locale.US, "%dms: %s", new Object[] { Integer.valueOf(this.offsetMillis), getUrl() });
  }
}
