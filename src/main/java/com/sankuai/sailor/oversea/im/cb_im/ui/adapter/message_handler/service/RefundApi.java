/*
 * Declares a Retrofit service for two after-sale order actions; each method POSTs a
 * DisputeRequestBean as the request body and returns an Rx Observable of the wrapped response with
 * an untyped payload.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler.service;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.bean.DisputeRequestBean;

import rx.Observable;

public interface RefundApi {
    @POST("/api/v1/order/aftersale/agreeReject")
    Observable<BaseResponse2<Object>> agreeReject(@Body DisputeRequestBean request);

    @POST("/api/v1/order/aftersale/dispute")
    Observable<BaseResponse2<Object>> dispute(@Body DisputeRequestBean request);
}
