/*
 * One RTT measurement stamped with elapsed time and the network status code at creation,
 * optionally tagged with a host code taken from a URL.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.util.NetworkUtils2;
import com.dianping.nvnetwork.shark.monitor.util.UrlTypeUtil;

import java.net.URL;

public final class RttSample {
  public final int subNetworkType;
  public int hostCode;
  public final long timestamp;
  public final double value;

  public RttSample(double value) {
    // -1 means no host code: the value-only constructor keeps it, and the URL constructor keeps it
    // when parsing fails.
    this.hostCode = -1;
    this.value = value;
    this.timestamp = NetworkUtils2.elapsedMillis();
    this.subNetworkType = NetworkUtils2.getStatusCode();
  }

  public RttSample(String urlStr, double rtt) {
    this(rtt);

    try {
      // new URL throws for a malformed string or unknown protocol, and the catch leaves hostCode
      // at -1; exceptions from parseHostCode are caught the same way.
      URL url = new URL(urlStr);
      String host = url.getHost();
      int hostCode = UrlTypeUtil.parseHostCode(host);

      this.hostCode = hostCode;
    } catch (Exception err) {
      // hostCode stays -1 when the URL cannot be parsed
    }
  }

  public final int getSubNetworkType() {
    return this.subNetworkType;
  }

  public final int getHostCode() {
    return this.hostCode;
  }

  public final long getTimestamp() {
    return this.timestamp;
  }

  public final double getValue() {
    return this.value;
  }
}
