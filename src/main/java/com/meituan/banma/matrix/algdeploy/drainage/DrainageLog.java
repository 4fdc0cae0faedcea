/*
 * Script function "nativeLog" writes to LogUtils under a tag prefixed with "_drainage_". The
 * numeric level follows Android log priorities, verbose 2 through error 6. It returns true when a
 * level matched and false otherwise.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

/**
 * desc : 分流算法打印本地日志代理,用于跟异常监测的算法的日志区分开来
 */
public class DrainageLog extends JavaInterface {
    public static final String DRAINAGE_LOG_PREFIX = "_drainage_";

    @Override
    public String name() {
        return "nativeLog";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        // The third argument is not type-checked here.
        return args != null && args.length == 3 && args[0] instanceof Number && args[1] instanceof String;
    }

    @Override
    public Object call(Object[] args) {
        int level = ((Number)args[0]).intValue();
        String tag = DRAINAGE_LOG_PREFIX + args[1];
        // String.valueOf turns a null message into "null" and converts objects that are not
        // strings.
        String msg = String.valueOf(args[2]);
        switch (level) {
            case 6: //error
                LogUtils.e(tag, msg);
                return true;
            case 5: //warning
                LogUtils.w(tag, msg);
                return true;
            case 4: //info
                LogUtils.i(tag, msg);
                return true;
            case 3: //debug
                LogUtils.d(tag, msg);
                return true;
            case 2: //verbose
                LogUtils.v(tag, msg);
                return true;
            // Levels outside 2–6, such as 7 or 0, log nothing and return false.
            default:
                break;
        }
        return false;
    }
}
