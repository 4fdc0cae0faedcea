/*
 * Reacts to connectivity changes by logging them and, on the monitor executor, resetting the
 * monitor's bandwidth estimator, both link listeners and both link monitors before publishing a
 * type 8 report. When connected, that report reuses the quality cached for the current network
 * status code, or UNKNOWN when nothing is cached; when disconnected it reports OFFLINE.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.android.meituan.multiprocess.LogUtil;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkMonitor;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkMonitor;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtils2;

public final class NetChangeListener implements NetworkUtil.NetworkChangeListener {
  public final SharkNetworkMonitor monitor;

  public NetChangeListener(SharkNetworkMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public final void onNetworkChanged(int connectionType, int subNetworkType, boolean isConnected) {
    LogUtil.log("net status has changed, connectionType=" + connectionType
        + ", subNetworkType=" + subNetworkType + ", isConnected=" + isConnected);
    // The resets run on the monitor executor instead of the callback thread, so they are ordered
    // with the other monitor tasks submitted there.
    MonitorExecutor.getInstance().execute(new Runnable() {
      @Override
      public final void run() {
        NetChangeListener.this.monitor.bandwidthEstimator.reset();
        NetChangeListener.this.monitor.longLinkListener.reset();
        NetChangeListener.this.monitor.shortLinkListener.reset();
        LongLinkMonitor.getInstance().reset();
        ShortLinkMonitor.getInstance().reset();
        if (isConnected) {
          NetQualityReport cachedRecord = NetChangeListener.this.monitor.resultCache.getRecord(NetworkUtils2.getStatusCode());
          if (cachedRecord != null) {
            // Type 8 is the report type that NetQualityManager.recordQuality treats as a network
            // change.
            NetChangeListener.this.monitor.updateSnapshot(new NetQualityReport(8, cachedRecord.getQuality()));
          } else {
            NetChangeListener.this.monitor.updateSnapshot(new NetQualityReport(8, NetworkQuality.UNKNOWN));
          }
          MonitorConfig.getInstance();
        } else {
          NetChangeListener.this.monitor.updateSnapshot(new NetQualityReport(8, NetworkQuality.OFFLINE));
        }
      }
    });
  }
}
