package com.sankuai.sailor.homepage.api.service;

import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

/**
 * What the server has for the courier when the app comes to the foreground, as JSON.
 */
public interface GetSwitchToForegroundInfoApi {
    @POST("courier/foreground/info")
    Observable<BaseResponse2<String>> getInfo();
}
