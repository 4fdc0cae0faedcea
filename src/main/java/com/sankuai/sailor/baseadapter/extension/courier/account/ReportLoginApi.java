/*
 * Retrofit interface with one bodyless POST to courierOperation/courierLoginReport. Its response
 * is emitted as an RxJava Observable of BaseResponse2 carrying a String.
 */
package com.sankuai.sailor.baseadapter.extension.courier.account;

import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

public interface ReportLoginApi {
    @POST("courierOperation/courierLoginReport")
    public Observable<BaseResponse2<String>> report();
}
