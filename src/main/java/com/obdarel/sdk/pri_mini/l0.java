package com.obdarel.sdk.pri_mini;

/**
 * Switch that the app hands to the SDK when it sets it up (TuringShieldTask passes its
 * HttpDnsUtils); a() says whether the option it stands for is on.
 */
public interface l0 {
    boolean a();
}
