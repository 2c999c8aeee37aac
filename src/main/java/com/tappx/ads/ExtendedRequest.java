/*
 * AdException subclass that can be built with or without an HttpResponse.
 */
package com.tappx.ads;

public class ExtendedRequest
  extends AdException
{
  public ExtendedRequest(HttpResponse paramRequestData)
  {
    super(paramRequestData);
  }
  
  public ExtendedRequest() {}
}
