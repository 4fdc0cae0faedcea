/*
 * Declares one Retrofit-style POST call that sends a SafetyReport as the request body and emits
 * the wrapped String response through an RxJava Observable.
 */
package com.sankuai.sailor.security.service;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.security.SafetyReport;

import rx.Observable;

public interface SecurityApi {
    @POST("govern/d/safety/mapSdk/mapSafetyInfoReport")
    Observable<BaseResponse2<String>> uploadSecurityData(@Body SafetyReport request);
}
