/*
 * Declares the form-encoded POST endpoint that LocationReportManager uses to upload a batch of
 * buffered courier positions as one JSON array string, with a 0 or 1 virtual-order flag.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

public interface LocateReportApi {
    @POST("delivery/deliveryCapacity/uploadCourierCoordinate")
    @FormUrlEncoded
    Observable<BaseResponse2> uploadCoordinates(@Field("coordinateList") String coordinateList,
                                                @Field("virtualOrderType") int virtualOrderType);
}
