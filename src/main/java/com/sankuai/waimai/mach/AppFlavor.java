/*
 * Maps the app's package name to a flavor number: three known names give 11, 10 and 1, and any
 * other name gives 10.
 */
package com.sankuai.waimai.mach;

import android.content.Context;

public final class AppFlavor {
    public static int resolveFlavor(Context context) {
        String s = context.getPackageName();
        if("com.sankuai.meituan.takeoutnew".equals(s)) {
            return 11;
        }
        if("com.sankuai.meituan".equals(s)) {
            return 10;
        }
        if("com.dianping.v1".equals(s)) {
            return 1;
        }
        return 10;
    }
}
