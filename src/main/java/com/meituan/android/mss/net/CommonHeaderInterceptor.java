/*
 * Adds "region", "cityId" and "appId" headers, read from the RegionInfoHolder singleton, to each
 * request before passing it down the chain; a null or empty value adds no header.
 */
package com.meituan.android.mss.net;

import android.text.TextUtils;

import com.meituan.android.mss.utils.RegionInfoHolder;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public final class CommonHeaderInterceptor implements Interceptor {

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request2 request = chain.request();
        // If reading the values or building the copy throws, the catch leaves request as the
        // untouched original, so the call still proceeds, just without the extra headers.
        try {
            Request2 original = chain.request();
            // 添加region
            Request2.Builder requestBuilder = original.newBuilder();
            String region = RegionInfoHolder.getInstance().getRegion();
            if (!TextUtils.isEmpty(region)){
                requestBuilder.header("region", region);
            }
            // 添加cityId
            String cityId = RegionInfoHolder.getInstance().getCityId();
            if (!TextUtils.isEmpty(cityId)){
                requestBuilder.header("cityId", cityId);
            }
            // 添加appId
            String appId = RegionInfoHolder.getInstance().getAppId();
            if (!TextUtils.isEmpty(appId)){
                requestBuilder.header("appId", appId);
            }
            request = requestBuilder.build();
        } catch (Throwable e) {
        }
        return chain.proceed(request);
    }
}
