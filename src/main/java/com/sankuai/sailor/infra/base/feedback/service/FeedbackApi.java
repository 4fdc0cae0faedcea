package com.sankuai.sailor.infra.base.feedback.service;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.sailor.infra.base.feedback.service.bean.TTRequest;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

/**
 * Files a feedback ticket on the courier back end (the default creator's host, from the config pair).
 */
public interface FeedbackApi {
    @POST("feedback/ticket")
    Observable<BaseResponse2<Object>> createTicket(@Query("reporter") String reporter, @Body TTRequest request);
}
