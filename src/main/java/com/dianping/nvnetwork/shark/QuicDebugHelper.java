/*
 * Keeps one debug observer per connection and passes it to DebugHelper.update whenever the
 * connection reports a lifecycle event. Each report method does the same thing: it fetches the
 * lazily built observer and pushes it.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.debug.DebugHelper;
import com.dianping.nvnetwork.tnold.BaseTunnelConnection;
import com.dianping.nvnetwork.tunnel.TunnelEnvironment;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;

public final class QuicDebugHelper {
    public final BaseTunnelConnection connection;
    public DefaultSafetyNaviObserver debugInfo;
    public QuicDebugHelper(ConnectionTag connection) {
        // Environment setup runs once per helper, before the connection is stored.
        TunnelEnvironment.init();
        // The tag must in fact be a BaseTunnelConnection, or this cast throws ClassCastException.
        this.connection = (BaseTunnelConnection) connection;
    }

    public final void reportConnect() {
        DebugHelper.update(getDebugInfo());
    }

    public final void reportDisconnect() {
        DebugHelper.update(getDebugInfo());
    }

    public final void reportClose() {
        DebugHelper.update(getDebugInfo());
    }

    public final DefaultSafetyNaviObserver getDebugInfo() {
        // After the first call the same instance is reused, so every update hands DebugHelper the
        // same object.
        if (debugInfo == null) {
            // Created lazily on first report.
            debugInfo = new DefaultSafetyNaviObserver();
            connection.getClass();
        }
        DefaultSafetyNaviObserver debugInfo = this.debugInfo;
        BaseTunnelConnection connection = this.connection;
        connection.getConnectTime();
        debugInfo.getClass();
        debugInfo = this.debugInfo;
        connection.getRtt();
        debugInfo.getClass();
        debugInfo = this.debugInfo;
        connection.getPendingCount();
        debugInfo.getClass();
        debugInfo = this.debugInfo;
        connection.getLoss();
        debugInfo.getClass();
        debugInfo = this.debugInfo;
        connection.getClass();debugInfo.getClass();
        this.debugInfo.getClass();
        return debugInfo;
    }

    public interface ConnectionTag {
    }
}
