/*
 * Callbacks for socket close, error and connect events, plus a blocking-mode query.
 */
package com.dianping.nvtunnelkit.nio;

public interface SocketListener {
    public void onClosed();
    public void onError(Exception exception);
    public boolean isBlocking();
    public void onConnectSuccess();
}
