// Stand-in for the IAB Open Measurement SDK's public enum adsession.ImpressionType (the OM SDK is shipped per
// partner and is not served by any registry).
package com.iab.omid.library.tappx.adsession;

public enum ImpressionType {
    BEGIN_TO_RENDER
}
