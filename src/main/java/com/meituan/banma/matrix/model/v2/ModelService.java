/*
 * Declares the two form-encoded POST calls that fetch model configurations; each returns a
 * BmModelList inside BaseBanmaResponse as an RxJava Observable. Both send the device brand, the
 * device type and one batchParam string.
 */
package com.meituan.banma.matrix.model.v2;

import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.meituan.banma.matrix.model.bean.BmModelList;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface ModelService {

    /**
     * Nothing is sent until the returned Observable is subscribed.
     */
    @FormUrlEncoded
    @POST("/matrix/downloadModel4PoiUser")
    Observable<BaseBanmaResponse<BmModelList>> getModelInfos(@Field("deviceBrand") String deviceBrand,
                                                             @Field("deviceType") String deviceType,
                                                             @Field("batchParam") String batchParams);

    /**
     * Posts the same fields as getModelInfos to the common-model endpoint.
     */
    @FormUrlEncoded
    @POST("/matrix/downloadModelCommon")
    Observable<BaseBanmaResponse<BmModelList>> queryCommonModelCfg(@Field("deviceBrand") String deviceBrand,
                                                                   @Field("deviceType") String deviceType,
                                                                   @Field("batchParam") String batchParams);
}
