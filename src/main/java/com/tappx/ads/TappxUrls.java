package com.tappx.ads;

public class TappxUrls
{
  public static String getBaseUrl()
  {
    // Base URL, ending in a slash.
    return "https://adsdk.example/";
  }
}
