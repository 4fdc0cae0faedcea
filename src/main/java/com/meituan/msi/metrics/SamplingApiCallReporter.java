/*
 * Decides whether an API call record is sent as an "apiCall" log, and builds that log's fields.
 * reportApiCall filters and samples, using WbrConfig for the skip list, the per-source allowance
 * and the fallback rate, while logApiCall builds the field map. Any exception on either path is
 * sent as an "apiCallException" log instead.
 */
package com.meituan.msi.metrics;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.util.WbrConfig;

import java.util.HashMap;
import java.util.Random;

public final class SamplingApiCallReporter implements ApiCallReporter {
  public final Random random = new Random();

  @Override
  public final void reportApiCall(ApiReportDispatcher.ApiCallRecord record) {
    // Type 0 and empty API names are dropped before any config lookup.
    if(record.getType()==0) return;
    if(TextUtils.isEmpty(record.getApiName())){
      return;
    }
    try {
      if(WbrConfig.getConfig().shouldSkipReport(record.getApiName(), androidx.camera.video.internal.config.NameAndStringSteps.sourceTypeName(record.getType())))
        return;

      // Allowed sources are always logged with the record's own rate. Other sources pass when a
      // draw in [0, 1) is at most the config rate; for example, a rate of 0.1 lets about one call
      // in ten through, tagged with $sr 0.1.
      if(WbrConfig.getConfig().isSourceAllowed(record.getType())){
        logApiCall(record, record.getSampleRate());
      } else if (random.nextFloat() <= WbrConfig.getConfig().sampleRate){
          logApiCall(record, WbrConfig.getConfig().sampleRate);
      }
    } catch (Exception e){
      Babel.logRT(new Log.Builder(androidx.camera.core.impl.utils.VideoEventAndStringSteps.appendText(e, new StringBuilder("")))
              .tag("apiCallException")
              .reportChannel("prism-report-knb")
              .build());
    }
  }

  public static void logApiCall(ApiReportDispatcher.ApiCallRecord record, float sampleRate) {
    try {
      HashMap<String, Object> map = new HashMap<>();
      // Extras go in first, so the fixed keys below replace any extra with the same name.
      if (record.getExtras() != null) {
        map.putAll(record.getExtras());
      }
      map.put("$sr", sampleRate);

      String source = androidx.camera.video.internal.config.NameAndStringSteps.sourceTypeName(record.getType());

      map.put("source", source);
      // scope is "scope-" plus the source name, left out only when the source name equals that of
      // type 4.
      if(!androidx.camera.video.internal.config.NameAndStringSteps.sourceTypeName(4).equals(source)) {
        map.put("scope","scope-".concat(source));
      }
      if (!TextUtils.isEmpty(record.getCallSource())) {
        map.put("callAPISource", record.getCallSource());
      } else {
        map.put("callAPISource", "self");
      }

      if (!TextUtils.isEmpty(record.getApiName())) {
        map.put("apiName", record.getApiName());
      } else {
        // Only reachable when called directly, since reportApiCall already drops empty names.
        map.put("apiName", "apiName null");
      }
      String containerId = "";
      if (!TextUtils.isEmpty(containerId)) {
        map.put("from", containerId);
      }

      if (record.getTitansNewArchitecture() != null) {
        map.put("titansNewArchitecture", record.getTitansNewArchitecture().toString());
      }
      map.put("reportType", "native");
      Babel.logRT(
          new Log.Builder("")
              .tag("apiCall")
              .reportChannel("prism-report-knb")
              .optional(map)
              .build());
    } catch (Exception e) {
      Babel.logRT(
          new Log.Builder(androidx.camera.core.impl.utils.VideoEventAndStringSteps.appendText(e, new StringBuilder("")))
              .tag("apiCallException")
              .reportChannel("prism-report-knb")
              .build());
    }
  }
}
