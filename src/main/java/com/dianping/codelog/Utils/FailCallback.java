/*
 * Single-method callback that AsyncLogTask passes, as given, to LogWriter.uploadErrorLogs.
 */
package com.dianping.codelog.Utils;

public interface FailCallback {
    void onFail();
}
