package com.sankuai.sailor.homepage.api.service;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.homepage.api.bean.BarrierInfo;
import com.sankuai.sailor.homepage.api.bean.CourierSubsidyInfo;
import com.sankuai.sailor.homepage.api.bean.HeatMapResponse;
import com.sankuai.sailor.homepage.api.bean.HomepageAreaInfo;
import com.sankuai.sailor.homepage.api.bean.RestrictOrderAreaResponse;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

/**
 * The map's areas around the courier: work area and heat cells, subsidy areas, restrict-order areas.
 */
public interface HeatMapApi {
    @FormUrlEncoded
    @POST("courier/map/workInfo")
    Observable<BaseResponse2<HomepageAreaInfo>> getWorkInfo(@Field("uuid") String uuid, @Field("lat") String latitude,
                                                            @Field("lng") String longitude);

    @FormUrlEncoded
    @POST("courier/map/heatHexList")
    Observable<BaseResponse2<HeatMapResponse>> getHeatHexList(@Field("lat") String latitude, @Field("lng") String longitude);

    @FormUrlEncoded
    @POST("courier/map/subsidy")
    Observable<BaseResponse2<CourierSubsidyInfo>> getCourierSubsidyList(@Field("lat") String latitude,
                                                                        @Field("lng") String longitude);

    @POST("courier/map/restrictOrderArea")
    Observable<BaseResponse2<RestrictOrderAreaResponse>> getRestrictOrderArea(@Body BarrierInfo barrierInfo);
}
