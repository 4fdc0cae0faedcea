/*
 * Declares Retrofit POST endpoints that each return an RxJava Observable of BaseResponse2 wrapping
 * a String. sendData posts a map body to a URL the caller supplies in full. The other two post
 * form-encoded fields to fixed relative paths, which are resolved against the base URL of the
 * Retrofit instance that creates this interface.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix.api;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import java.util.Map;

import rx.Observable;

public interface MatrixRequestApi {

    @POST
    Observable<BaseResponse2<String>> sendData(@Url String url,
                                               @Body Map<String, Object> body);

    /**
     * 获取算法模型离线数据
     */
    @FormUrlEncoded
    @POST("delivery/api/offline/feature/query")
    Observable<BaseResponse2<String>> getAlgorithmModelOfflineData(
            @Field("scenarioType") String scenarioType);

    /**
     * 骑士异常停留接口上报
     */
    @FormUrlEncoded
    @POST("courierOperation/govern/intervene/courierAbnormalStayReport")
    Observable<BaseResponse2<String>> abnormalStayReport(
            @Field("deliveryTaskIdListStr") String deliveryTaskIdListStr,
            @Field("reportType") int reportType,
            @Field("metric") String metric);

}
