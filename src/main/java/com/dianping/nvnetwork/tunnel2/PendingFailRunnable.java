/*
 * Walks the owning connection's pending request list while holding that list's lock, and hands
 * each request a synthetic response to dispatchResponse that carries only the request's id and a
 * failure status. It then empties the list and clears the connection's failTask reference.
 */
package com.dianping.nvnetwork.tunnel2;

import com.dianping.nvnetwork.tunnel.TunnelMessage;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fails every pending request of the connection with status -157 and clears the queue.
 */
public final class PendingFailRunnable implements Runnable {

    public final TunnelConnection.ConnectionCallback owner;

    public PendingFailRunnable(TunnelConnection.ConnectionCallback callback) {
        this.owner = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Iteration, clear() and the failTask reset all happen under one lock on the list. Any
        // code that also synchronizes on the list therefore cannot add a request between dispatch
        // and clearing, and cannot see failTask reset while requests remain.
        synchronized (this.owner.connection.pendingRequests) {
            Iterator<TunnelConnection.PendingRequest> it =
                    ((ArrayList<TunnelConnection.PendingRequest>) this.owner.connection.pendingRequests).iterator();
            while (it.hasNext()) {
                TunnelConnection.PendingRequest next = it.next();
                TunnelMessage tunnelMessage = new TunnelMessage();
                tunnelMessage.id = next.request.id;
                tunnelMessage.statusCode = -157;
                TunnelConnection.ConnectionCallback callback = this.owner;
                callback.connection.dispatchResponse(tunnelMessage);
            }
            this.owner.connection.pendingRequests.clear();
            this.owner.connection.failTask = null;
        }
    }
}
