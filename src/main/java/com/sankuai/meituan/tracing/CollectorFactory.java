package com.sankuai.meituan.tracing;

/**
 * Where the TTE collector runs: the production back end or a test one (each has its own key).
 */
public final class CollectorFactory {
    public enum Environment { PROD, TEST }
}
