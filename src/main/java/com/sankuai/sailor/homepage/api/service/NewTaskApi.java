package com.sankuai.sailor.homepage.api.service;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.homepage.api.bean.VirtualJobStatus;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

/**
 * New waybills offered to the courier: the list (as JSON), accepting and declining one, and the virtual (mock) job.
 */
public interface NewTaskApi {
    @FormUrlEncoded
    @POST("courier/newTask/list")
    Observable<BaseResponse2<String>> getNewTaskList(@Field("lat") double latitude, @Field("lng") double longitude,
                                                     @Field("lastId") String lastId, @Field("pageNum") int pageNum,
                                                     @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("courier/newTask/accept")
    Observable<BaseResponse2<String>> courierAccept(@Field("lat") String lat, @Field("lng") String lng,
                                                    @Field("deliveryAssignRecordId") String deliveryAssignRecordId,
                                                    @Field("totalIncome") String totalIncome, @Field("currency") String currency,
                                                    @Field("onTimeAward") String onTimeAward,
                                                    @Field("onTimeAwardPlus") String onTimeAwardPlus,
                                                    @Field("bigOrderAward") String bigOrderAward,
                                                    @Field("acceptReturnInfo") String acceptReturnInfo,
                                                    @Field("absoluteTotalIncome") String absoluteTotalIncome);

    @FormUrlEncoded
    @POST("courier/newTask/decline")
    Observable<BaseResponse2<String>> courierDecline(@Field("lat") String lat, @Field("lng") String lng,
                                                     @Field("deliveryAssignRecordId") String recordId,
                                                     @Field("reason") int reason);

    @POST("courier/virtualJob/status")
    Observable<BaseResponse2<VirtualJobStatus>> getVirtualJobStatus();

    @FormUrlEncoded
    @POST("courier/virtualJob/create")
    Observable<BaseResponse2<String>> createVirtualOrder(@Field("doubleDelivery") boolean isDoubleDelivery);
}
