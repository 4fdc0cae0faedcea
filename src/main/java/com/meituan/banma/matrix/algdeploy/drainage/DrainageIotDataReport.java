/*
 * Script function "ioTDataReport" reports a drainage result string through Link on a background
 * executor. It expects a Boolean, a Number, a string IoT id and a string result, and uses only the
 * last two.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.sankuai.common.utils.NumberUtils;

/**
 * desc : 分流算法 IoT 数据上报
 */
public class DrainageIotDataReport extends JavaInterface {

    private static final int DRAINAGE_REPORT_INTERVAL = 5;//分流上报间隔
    private static final int DRAINAGE_LINK_TYPE_OFFSET = 1_000_000;

    @Override
    public String name() {
        return "ioTDataReport";
    }

    @Override
    public boolean paramsCheck(Object[] arg) {
        return arg != null && arg.length == 4 && arg[0] instanceof Boolean
                && arg[1] instanceof Number && arg[2] instanceof String && arg[3] instanceof String;
    }

    @Override
    public Object call(Object[] args) throws Exception {
        // A non-numeric id parses to -1, which gives linkType "999999". Id "23" gives "1000023".
        int rawIotId = NumberUtils.parseInt((String) args[2], -1);
        //分流数据的 linkType 加上偏移量，与原始 linkType 区分开
        final String linkType = String.valueOf(DRAINAGE_LINK_TYPE_OFFSET + rawIotId);
        final String result = (String) args[3];
        // The report runs on MatrixExecutorService, and call returns null at once without waiting
        // for it.
        MatrixExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Link.report(false, DRAINAGE_REPORT_INTERVAL, linkType, result);
            }
        });
        return null;
    }
}
