package com.meituan.android.mrn.config;

/** The MRN container's config, one for the process; the log helpers check that it exists. */
public final class MrnConfig {
    private static final MrnConfig INSTANCE = new MrnConfig();

    private MrnConfig() {
    }

    public static MrnConfig getInstance() {
        return INSTANCE;
    }
}
