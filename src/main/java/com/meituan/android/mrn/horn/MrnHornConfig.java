package com.meituan.android.mrn.horn;

/**
 * The MRN container's remote (Horn) config, one instance a process; callers create it early so that
 * it is ready before the first page asks for it.
 */
public final class MrnHornConfig {
    private static volatile MrnHornConfig instance;

    private MrnHornConfig() {
    }

    public static MrnHornConfig getInstance() {
        if (instance == null) {
            synchronized (MrnHornConfig.class) {
                if (instance == null) {
                    instance = new MrnHornConfig();
                }
            }
        }
        return instance;
    }
}
