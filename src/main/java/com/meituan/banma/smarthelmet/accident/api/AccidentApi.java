/*
 * Retrofit interface with a single POST call that returns the accident video authorization status
 * as an RxJava Observable.
 */
package com.meituan.banma.smarthelmet.accident.api;

import com.meituan.banma.smarthelmet.accident.bean.AccidentProtocolAuth;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

public interface AccidentApi {

    @POST("helmet/iot/intelligent/helmet/authZQuery")
    Observable<BaseResponse2<AccidentProtocolAuth>> queryPrivacyProtocol();
}
