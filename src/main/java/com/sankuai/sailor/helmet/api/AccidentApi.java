/*
 * Declares the two form-encoded POST calls for fall events that AccidentHandler builds through
 * RequestManager, each returning an rx Observable of a String BaseResponse2.
 */
package com.sankuai.sailor.helmet.api;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

public interface AccidentApi {

    @FormUrlEncoded
    @POST("helmet/safety/v1.0/detectFallDownEvent")
    Observable<BaseResponse2<String>> detectFallDownEvent(@Field("latitude") double latitude, @Field("longitude") double longitude, @Field("incidentType") int incidentType, @Field("eventTime") long eventTime);

    /**
     * confirmType is sent as userConfirmType, either -1 for an expired push or the user's dialog
     * choice.
     */
    @FormUrlEncoded
    @POST("helmet/safety/v1.0/falldownEventConfirm")
    Observable<BaseResponse2<String>> falldownEventConfirm(@Field("latitude") double latitude, @Field("longitude") double longitude, @Field("eventId") String eventId, @Field("userConfirmType") int confirmType);
}
