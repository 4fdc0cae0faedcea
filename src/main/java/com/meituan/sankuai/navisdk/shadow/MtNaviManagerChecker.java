package com.meituan.sankuai.navisdk.shadow;

/**
 * Tells whether the full navigation manager is packaged with the host; the safety-only SDK runs
 * without it.
 */
public final class MtNaviManagerChecker {
    private static final String MANAGER_CLASS = "com.meituan.sankuai.navisdk.shadow.MtNaviManager";

    private MtNaviManagerChecker() {
    }

    public static boolean isMtNaviManagerPresent() {
        try {
            Class.forName(MANAGER_CLASS, false, MtNaviManagerChecker.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
