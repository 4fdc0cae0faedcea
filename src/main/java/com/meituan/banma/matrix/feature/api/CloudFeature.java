/*
 * Declares a form-encoded POST call that sends one string field, featureParam, and emits the
 * parsed cloud-feature response through an RxJava Observable; @Keep keeps the interface from being
 * stripped or renamed.
 */
package com.meituan.banma.matrix.feature.api;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.meituan.banma.matrix.feature.config.CloudFeatureResponse;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

@Keep
public interface CloudFeature {

    @FormUrlEncoded
    @POST("/matrix/getCloudFeatures")
    Observable<BaseBanmaResponse<CloudFeatureResponse>> get(@Field("featureParam")String featureParam);

}
