/*
 * Stand-in for the FaceTec SDK's session request processor type (the SDK is outside this app): the app's side
 * that takes the SDK's session request (its capture), sends it to the verification server, and hands the answer
 * back, or null when there is none.
 */
package com.facetec.sdk;

public interface FaceTecSessionRequestProcessor {
    void onSessionRequest(String sessionRequest, Callback callback);

    interface Callback {
        void onResponse(String answer);
    }
}
