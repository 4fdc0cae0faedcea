/*
 * Carries a merged network quality plus the latest RTT, throughput and TTFB metrics; the metric
 * fields are public and written directly by NetQualityManager, with getters for four metrics and
 * the extra map.
 */
package com.dianping.nvnetwork.shark.monitor;

import java.util.HashMap;

public final class NetQualityReport extends QualityRecord {
  public double tcpRtt;
  public double apiTcpRtt;
  public double confTcpRtt;
  public double httpRtt;
  public double throughPut;
  public double ttfb;
  public double imgTtfb;
  public double fileTtfb;
  /**
   * getExtra returns this map itself, and NetQualityManager copies it before logging.
   */
  public final HashMap<String, Object> extra = new HashMap();

  public NetQualityReport(int type, NetworkQuality networkQuality) {
    super(type, networkQuality);
  }

  public final double getThroughPut() {
    return this.throughPut;
  }

  public final HashMap<String, Object> getExtra() {
    return this.extra;
  }

  public final double getHttpRtt() {
    return this.httpRtt;
  }

  public final double getTcpRtt() {
    return this.tcpRtt;
  }

  public final double getTtfb() {
    return this.ttfb;
  }
}
