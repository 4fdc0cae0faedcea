/*
 * Declares how a provider hands out its NetworkInterceptors, both as a plain collection and as a
 * map keyed by type string.
 */
package com.meituan.android.mrn.network;

import java.util.Collection;
import java.util.Map;

public interface NetworkRegistry {

    /**
     * 获取所有NetworkInterceptor的集合
     * @return interceptor的集合
     */
    public Collection<NetworkInterceptor> getInterceptors();

    /**
     * 获取类型与NetworkInterceptor实例对应的map
     * @return Map<String, NetworkInterceptor> 类型与interceptor实例的map
     */
    public Map<String, NetworkInterceptor> getInterceptorMap();
}
