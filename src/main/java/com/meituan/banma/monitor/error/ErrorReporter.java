/*
 * Forwards an error key, domain and detail to ReportService.reportError, using the application as
 * the context when the caller passes none.
 */
package com.meituan.banma.monitor.error;

import android.content.Context;

import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.report.ReportService;

public class ErrorReporter {

    public static void report(String key, String domain, String detail) {
        report(null, key, domain, detail);
    }

    public static void report(Context context, String key, String domain, String detail) {
        if (context == null) {
            context = BaseMonitorManager.getApplication();
        }
        // If the application is also null, the report is dropped and no error is raised.
        if (context != null) {
            ReportService.reportError(context, key, domain, detail);
        }
    }
}
