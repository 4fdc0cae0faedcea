/*
 * Report task holding bundle identity, module, action, weight and params; running it passes them
 * all to LruCache2's report. For the bundle visit and download actions, the constructor adds an
 * "autoCleanABTestKey" entry from CIPSStrategy.
 */
package com.meituan.met.mercury.load.report;

import android.text.TextUtils;

import com.dianping.nvnetwork.SystemUtils2;
import com.meituan.android.cipstorage.CIPSStrategy;

import java.util.HashMap;

public final class ReportTask extends BaseReportTask {

    public final String module;
    public final String action;
    public final Float weight;
    public HashMap params;

    public ReportTask(String bundleName, String bundleVersion, String module, String action, Float weight, HashMap params) {
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
        this.module = module;
        this.action = action;
        this.weight = weight;
        this.params = params;
        try {
            if (TextUtils.equals("DDDBundleVisit", action) || TextUtils.equals("DDDBundleDownload", action)) {
                // A new map is created only when params is empty; a non-empty caller map gets the
                // entry added in place.
                if (SystemUtils2.isEmptyMap(params)) {
                    this.params = new HashMap();
                }
                this.params.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanABTestKey(bundleName));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void run() {
        LruCache2.getInstance().report(bundleName, bundleVersion, module, action, weight, params);
    }

}
