/*
 * Client configuration for RetrofitNetworkChannel's configurable constructor; its only job is to
 * pass the PvCat interceptor through getArgs.
 */
package com.sankuai.meituan.mapfoundation.starship;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapfoundation.starship.ClientConfig;
import com.sankuai.meituan.mapfoundation.starship.interceptor.PvCatInterceptor;

import okhttp3.OkHttpClient;

public final class StarShipClientConfig extends ClientConfig {

    public final PvCatInterceptor interceptor;

    public StarShipClientConfig(PvCatInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override // com.sankuai.meituan.mapfoundation.starship.ClientConfig
    public final Object[] getArgs() {
        PvCatInterceptor pvCatInterceptor = this.interceptor;
        if (pvCatInterceptor != null) {
            return new Object[]{pvCatInterceptor};
        }
        return null;
    }

    // The OkHttp builder is left unchanged.
    @Override // com.sankuai.meituan.mapfoundation.starship.ClientConfig
    public final void configureClient(@NonNull OkHttpClient.Builder builder) {
    }
}
