/*
 * Lets scripts write to LogUtils through nativeLog, passing a numeric level, a string tag and a
 * message of any type.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

public class NativeLog extends JavaInterface {
    @Override
    public String name() {
        return "nativeLog";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        return (args == null || args.length != 3 || !(args[0] instanceof Number) || !(args[1] instanceof String)) ? false : true;
    }

    @Override
    public Object call(Object[] args) {
        int level = ((Number) args[0]).intValue();
        String tag = (String) args[1];
        // String.valueOf turns any third argument into text, null included, which is why
        // paramsCheck leaves its type open.
        String message = String.valueOf(args[2]);
        // Levels match android.util.Log's constants, from 2 for verbose to 6 for error. Level 4
        // logs at info and returns true, while 1 or 7 logs nothing and returns false.
        if (level == 2) {
            LogUtils.v(tag, message);
        } else if (level == 3) {
            LogUtils.d(tag, message);
        } else if (level == 4) {
            LogUtils.i(tag, message);
        } else if (level == 5) {
            LogUtils.w(tag, message);
        } else if (level == 6) {
            LogUtils.e(tag, message);
        } else {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }
}
