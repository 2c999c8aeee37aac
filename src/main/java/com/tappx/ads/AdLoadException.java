/*
 * Exception for a failed ad load. It carries the failure category from the nested enum and an HTTP
 * status code, which is -1 when the single-argument constructor is used.
 */
package com.tappx.ads;

import java.util.Map;

public class AdLoadException
  extends Exception
{
  public final AdLoadErrorType errorType;
  
  public final int httpCode;
  
  public AdLoadException(AdLoadErrorType paramAdLoadErrorType)
  {
    // Passing -1 marks that no HTTP response code is known.
    this(paramAdLoadErrorType, null, -1);
  }
  
  public AdLoadException(AdLoadErrorType paramAdLoadErrorType, Map<String, String> paramMap, int paramInt)
  {
    this.errorType = paramAdLoadErrorType;
    this.httpCode = paramInt;
  }
  
  public AdLoadErrorType getErrorType()
  {
    return this.errorType;
  }
  
  public static enum AdLoadErrorType
  {
    SERVER_ERROR,  NETWORK_ERROR,  PARSE_ERROR,  NO_FILL,  TRACK_ERROR;
    
    private AdLoadErrorType() {}
  }
}
