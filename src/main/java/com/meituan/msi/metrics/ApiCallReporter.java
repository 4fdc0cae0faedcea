/*
 * Contract for receiving one API call record per reported call.
 */
package com.meituan.msi.metrics;

/**
 * API调用上报接口
 */
public interface ApiCallReporter {

  void reportApiCall(ApiReportDispatcher.ApiCallRecord record);
}
