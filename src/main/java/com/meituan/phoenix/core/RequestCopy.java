/*
 * Snapshot of a config's key, monitor and tag, marked used from construction onward.
 */
package com.meituan.phoenix.core;

/**
 * 消费的时候，状态固定，且初始的配置能被保存
 */
public final class RequestCopy extends RequestConfig{
    public RequestCopy (RequestConfig requestConfig) {
        super(requestConfig.key);
        setMonitor(requestConfig.getMonitor());
        setTag(requestConfig.tag);
        used = true;
    }
}
