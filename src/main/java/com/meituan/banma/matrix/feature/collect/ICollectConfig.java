/*
 * Supplies the key, current value and expiry passed to the feature cache.
 */
package com.meituan.banma.matrix.feature.collect;

public interface ICollectConfig {
    public String getKey();
    public Object getValue();
    public long getExpireTime();
}
