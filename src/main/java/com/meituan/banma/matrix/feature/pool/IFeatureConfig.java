package com.meituan.banma.matrix.feature.pool;

/**
 * description: Feature配置
 */
public interface IFeatureConfig {
    /**
     * 数据过期时间，单位：秒
     * @return
     */
    long getExpireTime();
}
