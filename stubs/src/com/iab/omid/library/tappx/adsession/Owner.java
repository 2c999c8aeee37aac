// Stand-in for the IAB Open Measurement SDK's public enum adsession.Owner (the OM SDK is shipped per
// partner and is not served by any registry).
package com.iab.omid.library.tappx.adsession;

public enum Owner {
    NATIVE, NONE
}
