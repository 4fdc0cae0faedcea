package com.meituan.android.mss.net;

import android.text.TextUtils;

import com.meituan.android.mss.utils.RegionInfoHolder;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.g0;

import java.io.IOException;

/**
 * Adds region, cityId and appId headers from RegionInfoHolder, each only when it is non-empty.
 */
public final class CommonHeaderInterceptor implements Interceptor {

    @Override
    public com.sankuai.meituan.retrofit2.raw.c intercept(Interceptor.a_2 chain) throws IOException {
        // A failure while collecting headers never fails the request. The original request is sent
        // instead.
        try {
            g0 original = chain.request();
            // 添加region
            g0.a_2 requestBuilder = original.i();
            String region = RegionInfoHolder.getInstance().getRegion();
            if (!TextUtils.isEmpty(region)){
                requestBuilder.d("region", region);
            }
            // 添加cityId
            String cityId = RegionInfoHolder.getInstance().getCityId();
            if (!TextUtils.isEmpty(cityId)){
                requestBuilder.d("cityId", cityId);
            }
            // 添加appId
            String appId = RegionInfoHolder.getInstance().getAppId();
            if (!TextUtils.isEmpty(appId)){
                requestBuilder.d("appId", appId);
            }
            return chain.proceed(requestBuilder.c());
        } catch (Throwable e) {
        }
        return chain.proceed(chain.request());
    }
}
