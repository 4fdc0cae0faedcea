/*
 * Builds a kitefly Log report object from a tag, an optional map and a numeric value, with the
 * general channel status flag switched on.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;

public final class ReporterLogKt {
    /**
     * 根据入参构造上报对象
     * @param tag 上报tag
     * @param optional 要上报信息的Hashmap
     * @param value 上报的数值
     * @return log类型的上报对象
     */
    public static final Log buildReportLog(String tag,
                                           HashMap optional,
                                           long value) {
        // The builder is given null, and each call yields a new Log.
        return new Log.Builder(null)
                .generalChannelStatus(true)
                .tag(tag)
                .optional(optional)
                .value(value)
                .build();
    }
}
