/*
 * Script function "matrixEventReport" accepts exactly one string argument but reports nothing, and
 * call always returns false.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;

/**
 * desc : 自定义事件打点
 */
public class DrainageMatrixReport extends JavaInterface {
    private static final String TAG = "DrainageMatrixReport";

    @Override
    public String name() {
        return "matrixEventReport";
    }

    @Override
    public boolean paramsCheck(Object[] arg) {
        return arg != null && arg.length == 1 && arg[0] instanceof String;
    }

    /**
     * 暂不上报，始终返回 false
     * @param args
     * @return
     */
    @Override
    public Object call(Object[] args) {
        return false;
    }
}
