/*
 * Reports a page-view event for a route protocol. It sends the page type, business id and map data
 * as JSON, together with the target and the current page.
 */
package com.meituan.banma.router.base.util;

import android.content.Context;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.BmJsonException;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.csi.utils.CsiUtils;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.router.base.protocol.ProtocolBean;

import java.util.HashMap;
import java.util.Map;

public class EventReportUtil {

    private static final String TAG = "EventReportUtil";

    public static void reportRouterPv(Context context, ProtocolBean pb) {
        Map<String, Object> mapObject = new HashMap<>();
        mapObject.put("pageType", pb.getPageType());
        mapObject.put("bizId", pb.getBizId());
        // Data is included only when it is a Map. Other data types are left out of the report.
        if (pb.getData() instanceof Map) {
            mapObject.put("data", pb.getData());
        }
        try {
            String json = JsonUtils.toJson(mapObject);
            // The timestamp is in whole seconds. If JSON conversion fails, nothing is reported.
            ReportService.report2ES(context,
                    5000,
                    5043,
                    (int) (System.currentTimeMillis() / 1000),
                    pb.getTarget(), CsiUtils.getCurPageDes(), json);
        } catch (BmJsonException e) {
            LogUtils.e(TAG, "parse to error:" + Log.getStackTraceString(e));
        }
    }
}
