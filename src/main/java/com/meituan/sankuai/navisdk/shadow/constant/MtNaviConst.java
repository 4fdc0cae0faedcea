package com.meituan.sankuai.navisdk.shadow.constant;

/**
 * Process-wide navigation SDK switches.
 */
public final class MtNaviConst {
    private static volatile boolean naviSDKDebugEnv;

    private MtNaviConst() {
    }

    public static boolean isNaviSDKDebugEnv() {
        return naviSDKDebugEnv;
    }

    public static void setNaviSDKDebugEnv(boolean debugEnv) {
        naviSDKDebugEnv = debugEnv;
    }
}
