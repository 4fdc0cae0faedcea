package com.sankuai.sailor.homepage.api.service;

import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import java.util.HashMap;

import rx.Observable;

/**
 * The home screen's activity (campaign) info, as JSON.
 */
public interface InfraHomeApi {
    @FormUrlEncoded
    @POST("courier/home/activityInfo")
    Observable<BaseResponse2<String>> getActivityInfo(@FieldMap HashMap<String, Object> params);
}
