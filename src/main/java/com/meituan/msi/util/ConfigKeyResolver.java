/*
 * Turns a base config key into the key registered with Horn.
 */
package com.meituan.msi.util;

public interface ConfigKeyResolver {
    String getConfigKey(String key);
}
