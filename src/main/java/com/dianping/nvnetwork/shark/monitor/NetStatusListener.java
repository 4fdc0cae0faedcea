/*
 * Callback through which NetStatusHolder.setStatus passes each new network quality.
 */
package com.dianping.nvnetwork.shark.monitor;

public abstract interface NetStatusListener {
  public abstract void onStatusChanged(NetworkQuality paramNetworkQuality);
}
