/*
 * Lets a tunnel accept a TunnelCallback as its listener.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.TunnelCallback;

public interface TunnelListenerAware {
    void setListener(TunnelCallback listener);
}
