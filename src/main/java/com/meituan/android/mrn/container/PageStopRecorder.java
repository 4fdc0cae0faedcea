/*
 * Records a page's state for the exit report when the page stops, acting as the callback that
 * receives the stored report map. If the map has no entry for this page, it builds a string-valued
 * info map. It then passes that map to loadExitReports with a PageLogReporter, whose onSuccess
 * stores it under the page key.
 */
package com.meituan.android.mrn.container;

import com.dianping.codelog.Utils.CodelogUtils;
import com.meituan.android.mrn.utils.LoganLogger;
import com.meituan.android.mrn.utils.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class PageStopRecorder implements ResultCallback {

    public final MRNPageMonitor page;
    public final boolean forceStopFailed;

    public PageStopRecorder(MRNPageMonitor page, boolean forceStopFailed) {
        this.page = page;
        this.forceStopFailed = forceStopFailed;
    }

    @Override
    public final void onSuccess(Object result) {
        // A null result, or a map that already holds this page key, records nothing, so the first
        // record for a page key is the one kept.
        if (result != null && !((Map) result).containsKey(page.getPageKey())) {
            LoganLogger.logWithArgs("[MRNPageMonitor@recordPageInfoInBackgroundOnStop]", "MRNPageExitReport", String.format("mrn_pageStop保存页面信息：bundlename=%s component=%s errorCode=%d step=%d", page.bundleName, page.componentName, page.errorCode, page.step));
            HashMap pageInfo = page.getPageInfo();
            // String.valueOf turns a missing value into the text "null" rather than dropping the
            // key.
            pageInfo.put("is_remote", String.valueOf(pageInfo.get("is_remote")));
            pageInfo.put("fetch_bridge_type", String.valueOf(pageInfo.get("fetch_bridge_type")));
            pageInfo.put("error_code", String.valueOf(page.errorCode));
            pageInfo.put("step", String.valueOf(page.step));
            pageInfo.put("env", CodelogUtils.getEnvName());
            // Flags are stored as "1" or "0". For example, a page stopped in the background with
            // forceStopFailed true gives is_app_background "1" and MRNPageForceStopSuccess "0".
            pageInfo.put("is_app_background", String.valueOf(page.appInBackground ? 1 : 0));
            pageInfo.put("page_background_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            pageInfo.put("page_background_timestamp", String.valueOf(System.currentTimeMillis()));
            pageInfo.put("MRNPageForceStopSuccess", String.valueOf(forceStopFailed ? 0 : 1));
            MRNPageMonitor.loadExitReports(page.context, new PageLogReporter(page, pageInfo));
        }
    }
}
