/*
 * Declares the Retrofit GET endpoint that fetches the start-work inspection configuration for an
 * inspection node and task id, emitted as an Observable wrapping a string.
 */
package com.sankuai.sailor.inspection.api;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

public interface InspectionApi {

    @GET(value = "courierOperation/courierInspection/getStartWorkInspectionConfig")
    Observable<BaseResponse2<String>> getStartWorkInspectionConfig(
            @Query(value = "inspectNode") int inspectionNode,
            @Query(value = "inspectTaskId") String inspectTaskId);
}
