/*
 * Handles the script-side call harReport by sending its one String argument to Link.report on a
 * background thread. call returns null at once and doesn't wait for the report to run.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

/**
 * 异步上报HAR数据，一个参数：【上报内容】；
 */
public class HarReport  extends JavaInterface {
    public HarReport() {
    }

    @Override
    public Object call(Object[] params) {
        // The params array is read only when the task runs, so the cast of params[0] happens on
        // the background thread. That cast relies on paramsCheck having passed first.
        ThreadManager.executeOnAsyncThread(new Runnable() {
            @Override
            public void run() {

                Link.report(false, 1, "17",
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
        return params[0] instanceof String;
    }


    @Override
    public String name() {
        return "harReport";
    }


}
