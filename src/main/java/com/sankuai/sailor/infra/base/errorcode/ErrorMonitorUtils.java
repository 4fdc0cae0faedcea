/*
 * Wraps the error-code monitor: initializing it with a tunnel helper, creating and reporting an
 * error code, and turning a map into JSON text.
 */
package com.sankuai.sailor.infra.base.errorcode;

import android.app.Application;
import android.content.Context;

import com.dianping.nvtunnelkit.ext.TunnelHelper;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.waimai.monitor.ErrorCodeFactory;
import com.sankuai.waimai.monitor.ErrorCodeReporter;
import com.sankuai.waimai.monitor.model.ErrorCode;

import java.util.HashMap;

import org.json.JSONObject;

public final class ErrorMonitorUtils {
    /**
     * Reports the created error code under the mapped project key and returns its string form, so
     * the caller gets the same code that was sent. A null extraInfo is reported as an empty
     * string.
     */
    public static String buildErrorCode(Context context, String category, String description, String extraInfo) {
        ErrorCode createErrorCode = new ErrorCodeFactory().createErrorCode(context, category, description);
        createErrorCode.setReportListener(new ErrorCodeFactory.ReportListener() {
            @Override
            public final String getExtraInfo() {
                return extraInfo == null ? "" : extraInfo;
            }
        });
        ErrorCodeReporter.report(createErrorCode, CompassUtil.replaceRaptorProject("com.example.monitor"));
        return createErrorCode.buildErrorCodeStr();
    }

    /**
     * Returns an empty string for a null map or when JSON conversion throws.
     */
    public static String toJsonString(HashMap<String, Object> hashMap) {
        if (hashMap != null) {
            try {
                return new JSONObject(hashMap).toString();
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    public static void initMonitor(Application application) {
        ErrorCodeReporter.init(application, new TunnelHelper(application));
    }
}
