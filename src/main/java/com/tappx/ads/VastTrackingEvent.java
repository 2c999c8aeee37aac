/*
 * Seven VAST playback and interaction events that can be tracked.
 */
package com.tappx.ads;

public enum VastTrackingEvent
{
  SKIPPED,  ERROR,  AD_CLICK,  FIRST_QUARTILE,  MIDPOINT,  THIRD_QUARTILE,  COMPLETE;
  
  private VastTrackingEvent() {}
}
