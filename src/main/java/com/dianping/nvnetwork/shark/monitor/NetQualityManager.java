/*
 * Merges long-link and short-link quality snapshots into one shared report. recordQuality stores
 * each incoming snapshot with its timestamp, fillReport copies that link's metrics into the report
 * and then chooses which link's quality and type the report shows, and the result is written to a
 * log map for NetLogManager. A type 8 report replaces the shared report and clears both link
 * records, so after a network change the merge restarts from the next snapshot. The report is
 * mutated in place, so metrics from a link that hasn't updated stay from its last snapshot.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.android.meituan.multiprocess.LogUtil;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkSnapshot;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkSnapshot;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtils2;
import com.meituan.metrics.traffic.report.NetLogManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NetQualityManager {
  /**
   * Starts as type 0, quality UNKNOWN, with all metrics zero until the first snapshot or
   * NetQualityReport arrives.
   */
  public NetQualityReport report = new NetQualityReport(0, NetworkQuality.UNKNOWN);
  public LongLinkSnapshot longLinkRecord;
  /**
   * Both link times come from the snapshot's timestamp, taken with NetworkUtils2.elapsedMillis,
   * the same clock fillReport compares against.
   */
  public long longLinkTime;
  public long shortLinkTime;
  public ShortLinkSnapshot shortLinkRecord;
  public static volatile NetQualityManager instance;

  /**
   * Ranks qualities from UNKNOWN 0 up to OFFLINE 4 so fillReport can take the higher score as the
   * worse link.
   */
  public static final HashMap<NetworkQuality, Integer> statusScore = new HashMap();

  static {
    statusScore.put(NetworkQuality.UNKNOWN, Integer.valueOf(0));
    statusScore.put(NetworkQuality.GOOD, Integer.valueOf(1));
    statusScore.put(NetworkQuality.MODERATE, Integer.valueOf(2));
    statusScore.put(NetworkQuality.BAD, Integer.valueOf(3));
    statusScore.put(NetworkQuality.OFFLINE, Integer.valueOf(4));
  }

  public static NetQualityManager getInstance() {
    if (instance == null) {
      synchronized (NetQualityManager.class) {
        if (instance == null)
          instance = new NetQualityManager();
      }
    }
    return instance;
  }

  /**
   * reportType 1 means the long link just updated and 2 the short link; only the matching branch
   * copies metrics, while the quality choice below runs on every call.
   */
  public final void fillReport(int reportType) {
    if (reportType == 1 && this.longLinkRecord != null) {
      this.report.timestamp = this.longLinkRecord.getTimestamp();
      this.report.tcpRtt = this.longLinkRecord.getOverall();
      this.report.apiTcpRtt = this.longLinkRecord.connect;
      this.report.confTcpRtt = this.longLinkRecord.heartbeat;
      this.report.httpRtt = this.longLinkRecord.getPing();
      this.report.throughPut = this.longLinkRecord.getTimeout();
      // Keys put into extra stay there through later updates from the other link, since the map is
      // only ever added to here.
      this.report.extra.put("shark_status", this.longLinkRecord.getQuality().getCode());
      this.report.extra.put("shark_source", Integer.valueOf(this.longLinkRecord.getType()));
      this.report.extra.put("shark_api_tcprtt", Double.valueOf(this.longLinkRecord.connect));
      this.report.extra.put("shark_conf_tcprtt", Double.valueOf(this.longLinkRecord.heartbeat));
    }
    if (reportType == 2 && this.shortLinkRecord != null) {
      this.report.timestamp = this.shortLinkRecord.getTimestamp();
      this.report.ttfb = this.shortLinkRecord.getOverall();
      this.report.imgTtfb = this.shortLinkRecord.request;
      this.report.fileTtfb = this.shortLinkRecord.heartbeat;
      this.report.extra.put("http_status", this.shortLinkRecord.getQuality().getCode());
      this.report.extra.put("http_source", Integer.valueOf(this.shortLinkRecord.getType()));
      this.report.extra.put("http_img_ttfb", Double.valueOf(this.shortLinkRecord.request));
      this.report.extra.put("http_file_ttfb", Double.valueOf(this.shortLinkRecord.heartbeat));
    }

    long now = NetworkUtils2.elapsedMillis();
    // A link counts as stale after 60000 ms: with a long snapshot 70000 ms old and any short
    // snapshot present, the short link's quality is reported even if it is better.
    if ((this.longLinkRecord == null || now - this.longLinkTime > 60000L) && this.shortLinkRecord != null) {
      this.report.quality = this.shortLinkRecord.getQuality();
      this.report.type = this.shortLinkRecord.getType();
    } else if (this.shortLinkRecord == null || now - this.shortLinkTime > 60000L) {
      this.report.quality = this.longLinkRecord.getQuality();
      this.report.type = this.longLinkRecord.getType();
    } else {
      // Both links are fresh: report the worse quality, a tie goes to the link that just updated
      int longLinkScore = ((Integer)statusScore.get(this.longLinkRecord.getQuality())).intValue();
      int shortLinkScore = ((Integer)statusScore.get(this.shortLinkRecord.getQuality())).intValue();
      // Example: long MODERATE (2) and short BAD (3) reports BAD from the short link; both
      // MODERATE with reportType 1 reports the long link's quality and type.
      if ((longLinkScore > shortLinkScore) || ((longLinkScore == shortLinkScore) && (reportType == 1))) {
        this.report.quality = this.longLinkRecord.getQuality();
        this.report.type = this.longLinkRecord.getType();
      } else {
        this.report.quality = this.shortLinkRecord.getQuality();
        this.report.type = this.shortLinkRecord.getType();
      }
    }
  }

  /**
   * Returns the shared report after folding in the record. Any NetQualityReport, not only type 8,
   * becomes the new shared report through the assignment inside the condition. A long or short
   * snapshot is logged only when its quality differs from the stored one, or from UNKNOWN when
   * none is stored, and is then stored and merged.
   */
  public final NetQualityReport recordQuality(QualityRecord qualityRecord) {
    // A type 8 report marks a network change and clears both link records
    if ((qualityRecord instanceof NetQualityReport) && ((this.report = (NetQualityReport)qualityRecord).getType() == 8)) {
      this.longLinkRecord = null;
      this.shortLinkRecord = null;
      this.longLinkTime = 0L;
      this.shortLinkTime = 0L;
      LogUtil.log("网络类型发生变更，清空长连和短连网络质量");
    }
    Map logMap;
    if ((qualityRecord instanceof LongLinkSnapshot)) {
      NetworkQuality oldQuality = this.longLinkRecord != null ? this.longLinkRecord.getQuality() : NetworkQuality.UNKNOWN;
      if (qualityRecord.getQuality() != oldQuality) {
        LogUtil.log("长连网络质量变更, " + oldQuality + " ==> " + qualityRecord.getQuality() + ", source = " + qualityRecord.getType());
      }
      this.longLinkRecord = ((LongLinkSnapshot)qualityRecord);
      this.longLinkTime = qualityRecord.getTimestamp();
      fillReport(1);
    }
    if ((qualityRecord instanceof ShortLinkSnapshot)) {
      NetworkQuality oldQuality = this.shortLinkRecord != null ? this.shortLinkRecord.getQuality() : NetworkQuality.UNKNOWN;
      if (qualityRecord.getQuality() != oldQuality) {
        LogUtil.log("短连网络质量变更, " + oldQuality + " ==> " + qualityRecord.getQuality() + ", source = " + qualityRecord.getType());
      }
      this.shortLinkRecord = ((ShortLinkSnapshot)qualityRecord);
      this.shortLinkTime = qualityRecord.getTimestamp();
      fillReport(2);
    }

    // The log map is rebuilt on each call and extra is copied, so later changes to the report
    // don't alter the map handed to NetLogManager.
    logMap = new LinkedHashMap(8);
    logMap.put("netStatus", this.report.getQuality().getCode());
    logMap.put("netStatusUptTime", Long.valueOf(this.report.getTimestamp()));
    logMap.put("tcpRtt", Double.valueOf(this.report.getTcpRtt()));
    logMap.put("httpRtt", Double.valueOf(this.report.getHttpRtt()));
    logMap.put("throughPut", Double.valueOf(this.report.getThroughPut()));
    logMap.put("ttfb", Double.valueOf(this.report.getTtfb()));
    logMap.put("extra", new HashMap(this.report.getExtra()));
    NetLogManager.setDolphinMap(logMap);
    logMap.toString();

    return this.report;
  }
}
