/*
 * Declares the single endpoint that posts accident event data, already serialized into one string,
 * as a form field and emits the server's wrapped accident event response.
 */
package com.meituan.banma.smarthelmet.request;

import androidx.annotation.Keep;

import com.meituan.banma.smarthelmet.accident.bean.AccidentEventResponse;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

@Keep
public interface HelmetAccidentReportApi {

    // 数据上报
    @FormUrlEncoded
    @POST("helmet/iot/safety/strategyCenter/dataReport")
    Observable<BaseResponse2<AccidentEventResponse>> report(@Field("eventData") String eventData);

}
