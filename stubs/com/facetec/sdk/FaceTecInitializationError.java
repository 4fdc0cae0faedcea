/*
 * Stand-in for the FaceTec SDK's set-up failures (the SDK is outside this app): the server gave no answer.
 */
package com.facetec.sdk;

public enum FaceTecInitializationError {
    REJECTED_BY_SERVER
}
