/*
 * Attaches a RetryInterceptor for a RequestConfig either to a built client, which it replaces with
 * a rebuilt copy, or to a builder. It returns false when the config is null or there is nothing to
 * attach to.
 */
package com.meituan.phoenix.core;

import com.meituan.phoenix.Phoenix;

import okhttp3.OkHttpClient;

public final class ClientConfigurer {

    public final OkHttpClient.Builder clientBuilder;
    public OkHttpClient client;

    public ClientConfigurer(OkHttpClient.Builder builder) {
        this.clientBuilder = builder;
    }

    public final boolean configure(RequestConfig requestConfig) {
        if(requestConfig!=null && (client!=null || clientBuilder!=null)){
            if(client!=null) {
                client = client.newBuilder().addInterceptor(new RetryInterceptor(Phoenix.appContext, requestConfig)).build();
            } else {
                clientBuilder.addInterceptor(new RetryInterceptor(Phoenix.appContext, requestConfig));
            }
            return true;
        } else {
            return false;
        }
    }
}
