/*
 * Passes a script's log record to MatrixMonitor.report2ES for report2ES, with a numeric API id, a
 * numeric log type and a JSON string.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

/**
 * @desc: 上报ES流量
 */
public class NativeReport2ES extends JavaInterface {
    private static final String TAG = "NativeReport2ES";

    @Override
    public String name() {
        return "report2ES";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        return !(args == null || args.length != 3
                || !(args[0] instanceof Number)
                || !(args[1] instanceof Number)
                || !(args[2] instanceof String));
        /**
         * apiId Number
         * logType Number
         * elkJson String
         */
    }

    @Override
    public Object call(Object[] args) throws Exception {
        int apiId = ((Number) args[0]).intValue();
        int logType = ((Number) args[1]).intValue();
        String elkJson = (String) args[2];
        // An empty JSON string returns false before anything is reported. Both numbers were
        // truncated to int above, so 3.8 becomes 3.
        if (TextUtils.isEmpty(elkJson)) {
            return Boolean.valueOf(false);
        }
        // The last two report2ES arguments are always null here.
        MatrixMonitor.report2ES(apiId, logType, elkJson, null, null);
        return Boolean.valueOf(true);
    }
}
