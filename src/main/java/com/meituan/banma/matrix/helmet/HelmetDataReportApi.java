/*
 * Declares a form-encoded POST to the helmet aggregation report endpoint with retrofit
 * annotations, sending a data type and content string and returning an Rx Observable of the
 * generic response.
 */
package com.meituan.banma.matrix.helmet;

import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface HelmetDataReportApi {
    @POST("report/helmet/aggregationDataReport")
    @FormUrlEncoded
    Observable<BaseBanmaResponse<Object>> helmetIotDataReport(@Field("dataType") String dataType, @Field("dataContent") String dataContent);
}
