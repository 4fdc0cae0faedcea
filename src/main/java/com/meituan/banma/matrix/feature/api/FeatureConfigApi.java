/*
 * Declares a form-encoded POST that sends the requested keys as one string field and emits the
 * parsed feature config through an RxJava Observable.
 */
package com.meituan.banma.matrix.feature.api;

import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface FeatureConfigApi {
    @FormUrlEncoded
    @POST("/iot/getAppFeatures")
    Observable<BaseBanmaResponse<FeatureConfig>> fetchFeatureConfig(@Field("keys") String keys);
}
