package com.tappx.ads;

public class TappxUrls
{
  public static String getBaseUrl()
  {
    // Base URL, ending in a slash; the system property tappx.base.url names another ad server.
    return System.getProperty("tappx.base.url", "https://adsdk.example/");
  }
}
