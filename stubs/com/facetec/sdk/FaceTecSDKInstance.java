/*
 * Stand-in for the FaceTec SDK's ready instance (the SDK is outside this app): the app only keeps it.
 */
package com.facetec.sdk;

public final class FaceTecSDKInstance {
}
