/*
 * Config-driven value check: match parses a config, then isError tests values against it.
 */
package com.meituan.banma.monitor.network.strategy;

public abstract class Strategy {
    public abstract boolean isError(Object value);
    public abstract boolean match(String config);
    public abstract String msg();
}
