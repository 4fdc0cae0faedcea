/*
 * Returns AppClock.currentTimeMillis() boxed as the result of _time, accepting any arguments, null
 * included, because call never reads them.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

public class NativeTime extends JavaInterface {
    @Override
    public String name() {
        return "_time";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        return true;
    }

    @Override
    public Object call(Object[] args) throws Exception {
        return AppClock.currentTimeMillis();
    }
}
