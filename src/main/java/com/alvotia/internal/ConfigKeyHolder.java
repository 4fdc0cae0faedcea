/*
 * Pairs an ExitInfoCollector with a string key, and fills in a shared default key when only the
 * collector is given.
 */
package com.alvotia.internal;

/**
 * 配置键持有者
 *
 * 封装配置源和配置键；不指定键时使用默认键。
 */
public final class ConfigKeyHolder {

    /**
     * 默认配置键
     */
    public static final String defaultKey = (String) ConfigKeys.defaultKey.getValue();

    /**
     * 配置源
     */
    public final ExitInfoCollector source;

    /**
     * 配置键
     */
    public final String key;

    public ConfigKeyHolder(ExitInfoCollector source, String key) {
        this.source = source;
        this.key = key;
    }

    /**
     * 使用默认键
     */
    public ConfigKeyHolder(ExitInfoCollector source) {
        // defaultKey is resolved once, at class initialisation, so every holder built this way
        // shares that same string.
        this(source, defaultKey);
    }
}
