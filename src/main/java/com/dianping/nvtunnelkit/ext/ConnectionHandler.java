/*
 * Single-method callback that is handed a connection typed as a ConnectionBase subtype.
 */
package com.dianping.nvtunnelkit.ext;

import com.dianping.nvtunnelkit.conn.ConnectionBase;

public interface ConnectionHandler<T extends ConnectionBase> {
    void handleConnection(T t);
}
