/*
 * Holds the network-monitor settings as a single shared instance. loadConfig keeps the given
 * config object for later lookups and copies the enable flag, sample rate, window sizes, host
 * lists and QUIC thresholds into volatile fields. Host lists are rebuilt as new sets on each load,
 * so a reader holding an earlier set keeps seeing it unchanged. The ping and threshold getters
 * instead read the stored JSON on every call, split a "first|second" string on the pipe, and fall
 * back to fixed defaults when the key is missing, has fewer than two fields, has an empty chosen
 * field or doesn't parse. Until loadConfig runs, each getter returns its field default or its
 * fallback.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.text.TextUtils;

import com.dianping.nvnetwork.ABTestConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MonitorConfig {
  public volatile boolean enabled;
  public volatile int reportSimpleRate;
  public static volatile MonitorConfig instance;
  public JSONObject config = new JSONObject();
  /**
   * Each host set is replaced by loadConfig rather than changed in place, and the getters hand out
   * the live set.
   */
  public volatile HashSet<String> confHosts = new HashSet();
  public volatile HashSet<String> imgHosts = new HashSet();
  public volatile HashSet<String> fileHosts = new HashSet();
  public volatile HashSet<String> apiHostBlackList = new HashSet();
  /**
   * These four thresholds keep their current values across loads that lack a usable value for
   * them; only a parsable field overwrites them.
   */
  public volatile int tcpRttQuicFirstThreshold = 480;
  public volatile int tcpRttQuicSecondThreshold = 480;
  public volatile int ttfbQuicFirstThreshold = 480;
  public volatile int ttfbQuicSecondThreshold = 480;
  /**
   * Arrays.asList gives a fixed-size list, so set works but add and remove throw
   * UnsupportedOperationException.
   */
  public static final List<Integer> defaultPorts = Arrays.asList(new Integer[] { Integer.valueOf(80), Integer.valueOf(443) });
  public volatile int minCalTpWinReqSize = 2;
  public volatile int minCalTpWinRevSize = 8000;

  public final void onConfigEvent(String config) {
  }

  /**
   * The volatile field and the second null check inside the lock make concurrent first calls share
   * one instance; later calls return without locking.
   */
  public static MonitorConfig getInstance() {
    if (instance == null) {
      synchronized (MonitorConfig.class) {
        if (instance == null)
          instance = new MonitorConfig();
      }
    }
    return instance;
  }

  /**
   * Returns a new set even for a null array; empty entries are dropped and repeats kept once, so
   * ["a", "", "a"] gives {a}.
   */
  public static HashSet<String> parseHostSet(JSONArray hostArrays) {
    HashSet hostSet = new HashSet();
    if (null != hostArrays)
      for (int i = 0; i < hostArrays.length(); i++) {
        String hostStr = hostArrays.optString(i);
        if (!TextUtils.isEmpty(hostStr))
          hostSet.add(hostStr);
      }
    return hostSet;
  }

  public final Set<String> getApiHostBlackList() {
    return this.apiHostBlackList;
  }

  public final Set<String> getConfHosts() {
    return this.confHosts;
  }

  public final Set<String> getFileHosts() {
    return this.fileHosts;
  }

  /**
   * Returns the first pipe-separated field of "NetMonitor.HttpPingTP": "300|900" gives 300.0,
   * "abc|900" gives 750 from the parse failure, and "300|" also gives 750 because split drops
   * trailing empty strings and leaves one field.
   */
  public final double getHttpPingTp() {
    String httpPingTP = this.config.optString("NetMonitor.HttpPingTP", null);
    if (httpPingTP != null) {
      String[] thredShold = httpPingTP.split("\\|");
      if ((thredShold != null) && (thredShold.length >= 2) && (!TextUtils.isEmpty(thredShold[0]))) {
        try {
          return Double.parseDouble(thredShold[0]);
        } catch (Exception localException) {
          return 750.0D;
        }
      }
    }
    return 750;
  }

  public final Set<String> getImgHosts() {
    return this.imgHosts;
  }

  public final int getMinCalTpWinRevSize() {
    return this.minCalTpWinRevSize;
  }

  public final int getMinCalTpWinReqSize() {
    return this.minCalTpWinReqSize;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final int getReportSimpleRate() {
    return this.reportSimpleRate;
  }

  /**
   * optDouble falls back to 60000 when the key is missing or can't be read as a number.
   */
  public final double getPingInterval() {
    return this.config.optDouble("NetMonitor.PingInterval", 60000.0D);
  }

  public final double getPingIntervalForWeak() {
    return this.config.optDouble("NetMonitor.PingIntervalForWeak", 10000.0D);
  }

  /**
   * Same parsing and 750 fallback as getHttpPingTp, applied to "NetMonitor.PingTP".
   */
  public final double getPingTp() {
    String httpPingTP = this.config.optString("NetMonitor.PingTP", null);
    if (httpPingTP != null) {
      String[] thredShold = httpPingTP.split("\\|");
      if ((thredShold != null) && (thredShold.length >= 2) && (!TextUtils.isEmpty(thredShold[0]))) {
        try {
          return Double.parseDouble(thredShold[0]);
        } catch (Exception localException) {
          return 750.0D;
        }
      }
    }
    return 750;
  }

  /**
   * Second field of "NetMonitor.TTFBThresholdTime": "200|400" and "|400" both give 400, since only
   * the chosen field must be non-empty; a missing key, a single field or a non-integer such as
   * "400.5" gives 180.
   */
  public final int getTtfbThresholdTimeSecond() {
    String thredShold = this.config.optString("NetMonitor.TTFBThresholdTime", null);
    if (thredShold != null) {
      String[] buffer = thredShold.split("\\|");
      if ((buffer != null) && (buffer.length >= 2) && (!TextUtils.isEmpty(buffer[1]))) {
        try {
          return Integer.parseInt(buffer[1]);
        } catch (Exception localException) {
          return 180;
        }
      }
    }
    return 180;
  }

  /**
   * First field of the same key with fallback 750, so "|400" gives 750 because field zero is
   * empty.
   */
  public final int getTtfbThresholdTimeFirst() {
    String thredShold = this.config.optString("NetMonitor.TTFBThresholdTime", null);
    if (thredShold != null) {
      String[] buffer = thredShold.split("\\|");
      if ((buffer != null) && (buffer.length >= 2) && (!TextUtils.isEmpty(buffer[0]))) {
        try {
          return Integer.parseInt(buffer[0]);
        } catch (Exception localException) {
          return 750;
        }
      }
    }
    return 750;
  }

  /**
   * Same scheme as the TTFB pair, read from "NetMonitor.ThresholdTime", with 180 for the second
   * field and 750 for the first.
   */
  public final int getThresholdTimeSecond() {
    String thredShold = this.config.optString("NetMonitor.ThresholdTime", null);
    if (thredShold != null) {
      String[] buffer = thredShold.split("\\|");
      if ((buffer != null) && (buffer.length >= 2) && (!TextUtils.isEmpty(buffer[1]))) {
        try {
          return Integer.parseInt(buffer[1]);
        } catch (Exception localException) {
          return 180;
        }
      }
    }
    return 180;
  }

  public final int getThresholdTimeFirst() {
    String thredShold = this.config.optString("NetMonitor.ThresholdTime", null);
    if (thredShold != null) {
      String[] buffer = thredShold.split("\\|");
      if ((buffer != null) && (buffer.length >= 2) && (!TextUtils.isEmpty(buffer[0]))) {
        try {
          return Integer.parseInt(buffer[0]);
        } catch (Exception localException) {
          return 750;
        }
      }
    }
    return 750;
  }

  public final int getTcpRttQuicFirstThreshold() {
    return this.tcpRttQuicFirstThreshold;
  }

  public final int getTcpRttQuicSecondThreshold() {
    return this.tcpRttQuicSecondThreshold;
  }

  public final int getTtfbQuicSecondThreshold() {
    return this.ttfbQuicSecondThreshold;
  }

  public final int getTtfbQuicFirstThreshold() {
    return this.ttfbQuicFirstThreshold;
  }

  /**
   * Stores the config for the JSON-reading getters, then refreshes the cached fields; a missing
   * flag, rate or window size resets to its default, unlike the QUIC thresholds below.
   */
  public final void loadConfig(ABTestConfig config) {
    this.config = config;
    this.enabled = this.config.optBoolean("NetMonitor.Enable", false);
    this.reportSimpleRate = this.config.optInt("NetMonitor.ReportSimpleRate", 0);
    this.minCalTpWinReqSize = this.config.optInt("NetMonitor.minCalTPWinReqSize", 2);
    this.minCalTpWinRevSize = this.config.optInt("NetMonitor.minCalTPWinRevSize", 8000);

    this.confHosts = parseHostSet(this.config.optJSONArray("NetMonitor.confHostList"));
    this.imgHosts = parseHostSet(this.config.optJSONArray("NetMonitor.imgHostList"));
    this.fileHosts = parseHostSet(this.config.optJSONArray("NetMonitor.fileHostList"));
    this.apiHostBlackList = parseHostSet(this.config.optJSONArray("NetMonitor.apiHostBlackList"));
    // optString without a fallback gives an empty string for a missing key, so the block is
    // skipped and both thresholds keep their current values.
    String tcpRttQuicThreshold = this.config.optString("NetMonitor.tcpRttQuicThreshold");

    if (!TextUtils.isEmpty(tcpRttQuicThreshold)) {
      String[] thresholds = tcpRttQuicThreshold.split("\\|");
      if ((thresholds != null) && (thresholds.length >= 2)) {
        // Each field is parsed in its own try, so "500|x" still sets the first threshold to 500
        // and leaves the second alone, while a single field such as "500" changes neither.
        try {
          if (!TextUtils.isEmpty(thresholds[0])) {
            this.tcpRttQuicFirstThreshold = Integer.parseInt(thresholds[0]);
          }
        } catch (Exception localException1) {

        }
        try {
          if (!TextUtils.isEmpty(thresholds[1])) {
            this.tcpRttQuicSecondThreshold = Integer.parseInt(thresholds[1]);
          }
        } catch (Exception localException2) {

        }
      }
    }
    // The TTFB QUIC pair follows the same rules as the TCP RTT pair above.
    String quicTTFBThreshold = this.config.optString("NetMonitor.ttfbQuicThreshold");
    if (!TextUtils.isEmpty(quicTTFBThreshold)) {
      String[] thresholds = quicTTFBThreshold.split("\\|");
      if ((thresholds != null) && (thresholds.length >= 2)) {
        try {
          if (!TextUtils.isEmpty(thresholds[0])) {
            this.ttfbQuicFirstThreshold = Integer.parseInt(thresholds[0]);
          }
        } catch (Exception localException1) {

        }
        try {
          if (!TextUtils.isEmpty(thresholds[1])) {
            this.ttfbQuicSecondThreshold = Integer.parseInt(thresholds[1]);
          }
        } catch (Exception localException2) {
        }

      }
    }
  }
}
