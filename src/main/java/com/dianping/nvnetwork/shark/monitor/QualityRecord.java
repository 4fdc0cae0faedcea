/*
 * Base for quality snapshots: each captures its creation time from NetworkUtils2.elapsedMillis and
 * the current network status code, used later for staleness checks and for keying cached reports.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.util.NetworkUtils2;

public abstract class QualityRecord {
  public long timestamp;
  public NetworkQuality quality;
  /**
   * Subclasses built with the no-argument constructor get type 2 and a null quality until they set
   * one.
   */
  public int type = 2;
  public final int subNetworkType;

  public QualityRecord() {
    this.timestamp = NetworkUtils2.elapsedMillis();
    this.subNetworkType = NetworkUtils2.getStatusCode();
  }
  
  public QualityRecord(int type, NetworkQuality networkQuality) {
    this.type = type;
    this.quality = networkQuality;
    this.timestamp = NetworkUtils2.elapsedMillis();
    this.subNetworkType = NetworkUtils2.getStatusCode();
  }

  public final NetworkQuality getQuality() {
    return this.quality;
  }

  public final int getSubNetworkType() {
    return this.subNetworkType;
  }

  public final int getType() {
    return this.type;
  }

  public final long getTimestamp() {
    return this.timestamp;
  }
}
