/*
 * Declares the POST endpoint, with no parameters, that WithdrawAPI.request() creates through
 * RequestManager. The response is wrapped in BaseResponse2 and delivered as an RxJava Observable.
 */
package com.sankuai.sailor.infra.compliance;

import androidx.annotation.Keep;

import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

@Keep
public interface WithdrawRequestAPI {
    @POST("compcenter/v1/account/getAccountDeregistrationStatus")
    Observable<BaseResponse2<WithdrawResponse>> accountDeregistrationStatus();
}
