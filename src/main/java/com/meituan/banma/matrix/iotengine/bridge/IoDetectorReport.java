/*
 * Handles the script-side call report by sending its one String argument to Link.report on a
 * background thread. call returns null straight away. It works like harReport except for the code
 * string passed to Link.report.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

/**
 * 异步上报检测数据，一个参数：【上报内容】；
 */

public class IoDetectorReport extends JavaInterface {


    public IoDetectorReport () {
    }

    @Override
    public Object call(Object[] params) throws Exception {
        ThreadManager.executeOnAsyncThread(new Runnable() {
            @Override
            public void run() {

                // Only the code string differs from the harReport bridge; the flag and priority
                // values are the same.
                Link.report(false, 1,  "20",
                        (String)params[0]);
            }
        });
        return null;
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 1) {
            return false;
        }
        return params[0] instanceof String ;
    }
    @Override
    public String name() {
        return "report";
    }


}
