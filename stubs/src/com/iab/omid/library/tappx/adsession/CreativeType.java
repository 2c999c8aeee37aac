// Stand-in for the IAB Open Measurement SDK's public enum adsession.CreativeType (the OM SDK is shipped per
// partner and is not served by any registry).
package com.iab.omid.library.tappx.adsession;

public enum CreativeType {
    HTML_DISPLAY
}
