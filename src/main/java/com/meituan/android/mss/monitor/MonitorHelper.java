/*
 * Sends upload metrics and page view reports through the monitoring library, using shared static
 * state. init stores the application context. reportPv builds one MssMonitorReporter from that
 * context on first use, filling the app ID and union ID from NVLinker when they are unset.
 */
package com.meituan.android.mss.monitor;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dianping.monitor.impl.MetricBatch;
import com.meituan.android.mss.MssConfig2;
import com.meituan.android.mss.utils.UrlEncoding;

import dianping.com.nvlinker.NVLinker;

import java.util.Collections;

public final class MonitorHelper {
  @SuppressLint("StaticFieldLeak")
  public static Context appContext;

  public static int appId;
  public static String unionId;

  public static MssMonitorReporter reporter;

  /**
   * 保存传入 context 所属的 Application Context。
   *
   * @param context 任意 Context
   */
  public static void init(Context context) {
    // Only the first call's context is kept; later calls leave it unchanged.
    if (appContext == null) {
      appContext = context.getApplicationContext();
    }
  }

  public static void reportAuthTime(long cost, String bizId) {
    // appContext is passed as stored, so it stays null until init runs.
    MetricBatch batch = new MetricBatch(387, appContext);
    batch.addTag("appId", String.valueOf(appId));
    batch.addTag("bizId", bizId);
    batch.addTag("authMode", "signAuth");
    batch.addMetric("s3_get_auth_time", Collections.singletonList((float) cost));
    batch.send();
  }

  public static void reportUpload(
      String bizId, String code, long consume, long contentLen, boolean useTunnel) {
    MetricBatch batch = new MetricBatch(387, appContext);
    batch.addTag("appId", String.valueOf(appId));
    batch.addTag("bizId", bizId);
    batch.addTag("uploadType", "s3_simple_upload");
    batch.addTag("code", code);
    batch.addTag("networkTunnel", useTunnel ? "StaticTunnel" : "NativeTunnel");

    batch.addMetric("s3_upload_file_size", Collections.singletonList((float) consume));
    batch.addMetric("s3_upload_response_time", Collections.singletonList((float) contentLen));

    batch.send();
  }

  public static void reportPv(int netType, int requestTime, int bodySize, String url) {
    // The reporter is built only once. appId is fixed into it at construction, while unionId is
    // read back later through getUnionid.
    if (reporter == null) {

      if (appId <= 0) {
        appId = NVLinker.getAppID();
      }

      if (UrlEncoding.isNullOrEmpty(unionId)) {
        unionId = NVLinker.getUnionID();
      }

      reporter = new MssMonitorReporter(appContext, appId);

    }

    // Apart from the network type, request time, body size and URL, every argument is fixed, with
    // MssConfig2.maxEntries as the last one.
    reporter.pv4(
      0L,
      url,
      0,
      0,
      netType,
      requestTime,
      0,
      bodySize,
      "",
      "",
      MssConfig2.maxEntries
    );
  }
}
