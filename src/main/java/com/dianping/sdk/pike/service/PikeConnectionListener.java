/*
 * Contract for connection lifecycle events: authentication failure, connection established, tunnel
 * closed and error text.
 */
package com.dianping.sdk.pike.service;

public interface PikeConnectionListener {

    void onAuthFailed(com.dianping.sdk.pike.auth.AuthResult error);

    void onConnected();

    void onTunnelClosed();

    void onError(String error);

}
