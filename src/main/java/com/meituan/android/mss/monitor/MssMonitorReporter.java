/*
 * Adapts the monitor service for these reports: it takes command names from request URLs and the
 * union ID from MonitorHelper.
 */
package com.meituan.android.mss.monitor;

import android.content.Context;

import java.net.URL;

public final class MssMonitorReporter extends com.dianping.monitor.impl.BaseMonitorService {

  public MssMonitorReporter(Context context, int appId) {
    super(context, appId);
  }

  @Override
  public final String getCommand(String url) {
    try {
      URL u = new URL(url);
      // Returns the host plus the path, dropping the scheme, port and query; a URL that fails to
      // parse yields an empty string.
      return u.getHost() + u.getPath();
    } catch (Exception e) {
      return "";
    }
  }

  @Override
  public final String getUnionid() {
    return MonitorHelper.unionId;
  }
}
