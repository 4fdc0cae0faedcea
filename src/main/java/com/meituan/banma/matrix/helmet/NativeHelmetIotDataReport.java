/*
 * Exposes a callable named helmetIotDataReport through the JavaInterface mechanism that forwards
 * two strings to the helmet aggregation report endpoint. paramsCheck guards the argument shape.
 * call then builds the form parameters on a background executor and sends them through Matrix's
 * generic request. It returns at once, and the outcome of the request is only logged.
 */
package com.meituan.banma.matrix.helmet;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.IMatrix;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.HashMap;

public class NativeHelmetIotDataReport extends JavaInterface {
    public static final String HELMET_IOT_DATA_REPORT_NAME = "helmetIotDataReport";
    private static final String TAG = "NativeHelmetIotDataReport";

    @Override
    public String name() {
        return HELMET_IOT_DATA_REPORT_NAME;
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        // Exactly two String arguments pass; a null array, a wrong count or a non-String element
        // fails. call casts without checking, so it needs this shape.
        return args != null && args.length == 2 && (args[0] instanceof String) && (args[1] instanceof String);
    }

    @Override
    public Object call(Object[] args) throws Exception {
        final String dataType = (String) args[0];
        final String dataContent = (String) args[1];
        // The request is built and sent off the calling thread, so call returns before any
        // response arrives.
        MatrixExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("dataType", dataType);
                params.put("dataContent", dataContent);
                // This is the same path and field names as HelmetDataReportApi, sent through
                // Matrix's request method rather than that interface.
                Matrix.getInstance().request("/report/helmet/aggregationDataReport", params, new IMatrix.RequestCallback() {
                    @Override
                    public void onFail(int code, String msg, String body) {
                        LogUtils.d(NativeHelmetIotDataReport.TAG, "helmetIotDataReport() failed,error code:" + code + ",msg: " + msg);
                    }

                    @Override
                    public void onSuccess(int code, String msg, String body) {
                        LogUtils.d(NativeHelmetIotDataReport.TAG, "helmetIotDataReport code:" + code + ",msg:" + msg);
                    }
                });
            }
        });
        // Returns null in every case, so success or failure shows only in the debug log.
        return null;
    }
}
