/*
 * Queues a data report on MatrixExecutorService and returns null immediately, without waiting for
 * Link.report to run. The four arguments are a Boolean real-time flag, a numeric priority, a
 * String code and a String payload, checked in that order by paramsCheck.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

public class NativeIotDataReport extends JavaInterface {
    @Override
    public Object call(Object[] params) throws Exception {
        // Arguments are cast into final locals on the calling thread before queuing. A bad
        // argument therefore throws from call itself rather than inside the queued task.
        final boolean realTime = ((Boolean) params[0]).booleanValue();
        final int priority = ((Number) params[1]).intValue();
        final String code = (String) params[2];
        final String data = (String) params[3];
            MatrixExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The queued task passes the four values to Link.report unchanged.
                    Link.report(realTime , priority , code , data);
                }
            });
        return null;
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 4) {
            return false;
        }

        return params[0] instanceof Boolean &&
                params[1] instanceof Number &&
                params[2] instanceof String &&
                params[3] instanceof String;
    }

    @Override
    public String name() {
        return "ioTDataReport";
    }

}
