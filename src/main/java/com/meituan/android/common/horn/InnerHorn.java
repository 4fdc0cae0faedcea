package com.meituan.android.common.horn;

/**
 * Horn's own state behind its facade: the configuration the host app handed Horn.init (null before
 * that, or when Horn was set up without one).
 */
public final class InnerHorn {

    static volatile HornConfiguration config;

    private InnerHorn() {
    }

    public static HornConfiguration getConfig() {
        return config;
    }
}
