/*
 * Script function "report2ES" sends a raw IoT string to ES through MatrixMonitor, with a subtype
 * derived from the IoT id. It returns true when sent and false for empty data.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

/**
 * desc : 分流 Iot 数据上报到ES
 */
public class DrainageReport2ES extends JavaInterface {
    private static final String TAG = "DrainageReport2ES";

    private static final int IOT_SOURCE_ES_TYPE = 12_000;
    private static final int IOT_DRAINAGE_ES_TYPE = 16_000;

    @Override
    public String name() {
        return "report2ES";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        return args != null && args.length == 3 && args[0] instanceof Number && args[1] instanceof Number && args[2] instanceof String;
    }

    @Override
    public Object call(Object[] args) throws Exception {
        //三个参数：分流 id、iot id、原始 iot 数据
        ((Number)args[0]).intValue();
        int iotId = ((Number)args[1]).intValue();
        String rawIot = (String)args[2];
        if(!TextUtils.isEmpty(rawIot)){
            // The subtype is 16000 + iotId % 12000. Id 23 gives 16023, 12005 gives 16005, and -5
            // gives 15995, because Java's % keeps the sign.
            MatrixMonitor.report2ES(IOT_DRAINAGE_ES_TYPE, IOT_DRAINAGE_ES_TYPE + iotId % IOT_SOURCE_ES_TYPE, rawIot, "", "");
            return true;
        }
        return false;
    }
}
