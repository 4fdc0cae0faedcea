/*
 * Base network configuration whose OkHttp builder hook does nothing unless overridden, and whose
 * two Starship flags both just report whether the instance is a ClientConfig.
 */
package com.sankuai.meituan.kernel.net;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapfoundation.starship.ClientConfig;

import okhttp3.OkHttpClient;

public abstract class NetConfig {

    /**
     * 自定义 OkHttpClient 配置，默认不做处理
     */
    public void configureClient(@NonNull OkHttpClient.Builder builder) {
    }

    public boolean isStarshipEnabled() {
        return (this instanceof ClientConfig);
    }

    public boolean isStarshipActive() {
        return (this instanceof ClientConfig);
    }

    public Object[] getArgs() {
        return null;
    }
}
