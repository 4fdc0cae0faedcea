/*
 * Declares the two form-encoded POST calls of the message polling protocol as Retrofit methods
 * that return RxJava Observables. PollingModel.pollOnce fetches pending messages through polling,
 * passing the stored courier id, and receives the message list as a single string.
 */
package com.sankuai.sailor.baseadapter.extension.courier.polling;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

public interface PollingApi {
    @FormUrlEncoded
    @POST("msgcenter/push/obtainmsglist")
    Observable<BaseResponse2<String>> polling(@Field("courierId") String courierId);

    @FormUrlEncoded
    @POST("msgcenter/push/recvmsgack")
    Observable<BaseResponse2> reportAck(@Field("courierId") String courierId, @Field("ackMsgType") int ackMsgType, @Field("msgIdList") String msgIdList);
}
