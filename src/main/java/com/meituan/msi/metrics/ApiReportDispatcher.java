/*
 * Routes API call records to one replaceable reporter held in a static field, and defines the
 * mutable record that callers fill in before dispatch. Callers build an ApiCallRecord through its
 * setters and pass it to reportApiCall, which forwards it unchanged to whichever reporter is
 * current; setReporter swaps that reporter for all later calls.
 */
package com.meituan.msi.metrics;

import com.sankuai.sailor.ksi.runtime.report.KsiApiCallReporter;

import java.util.HashMap;
import java.util.Map;

public final class ApiReportDispatcher {

  /**
   * Starts as a SamplingApiCallReporter; each dispatch reads this field at call time, so a
   * replacement takes effect on the next call.
   */
  public static ApiCallReporter reporter = new SamplingApiCallReporter();

  /**
   * 上报API调用
   *
   * @param record API调用记录
   */
  public static void reportApiCall(ApiCallRecord record) {
    reporter.reportApiCall(record);
  }

  /**
   * 设置上报器，默认为SamplingApiCallReporter
   *
   * @param reporter 上报器
   */
  public static void setReporter(KsiApiCallReporter reporter) {
    ApiReportDispatcher.reporter = reporter;
  }

  public static final class ApiCallRecord {
    private Boolean titansNewArchitecture;
    // names of api
    private String apiName = "";
    // names of caller
    private String callSource = "";
    private int type;
    /**
     * Defaults to 1 when never set.
     */
    private float sampleRate = 1;
    // optional extras
    private HashMap extras;

    public final void setCallSource(String callSource) {
      this.callSource = callSource;
    }

    public final String getApiName() {
      return apiName;
    }

    public final void setApiName(String apiName) {
      this.apiName = apiName;
    }

    public final String getCallSource() {
      return callSource;
    }

    public final Map<String, String> getExtras() {
      return extras;
    }

    public final int getType() {
      return type;
    }

    public final void setType(int type) {
      this.type = type;
    }

    public final void setSampleRate(float sampleRate) {
      this.sampleRate = sampleRate;
    }

    public final float getSampleRate() {
      return sampleRate;
    }

    public final Boolean getTitansNewArchitecture() {
      return titansNewArchitecture;
    }

    /**
     * Only ever sets true; the getter returns null until this is called, never false.
     */
    public final void enableTitansNewArchitecture() {
      titansNewArchitecture = true;
    }

    public final void putExtra(String key, String value) {
      if (extras == null) {
        extras = new HashMap<>();
      }
      extras.put(key, value);
    }

    public final void putAllExtras(HashMap kvs) {
      if (extras == null) {
        extras = new HashMap<>();
      }
      extras.putAll(kvs);
    }
  }
}
