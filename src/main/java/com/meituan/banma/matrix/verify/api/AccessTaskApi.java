/*
 * Retrofit interface for three form-encoded POST calls whose full URL is supplied per call; each
 * returns an RxJava Observable of a BaseBanmaResponse wrapping an Integer, an OpDetail list or a
 * FeatureDetail list.
 */
package com.meituan.banma.matrix.verify.api;

import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.meituan.banma.matrix.verify.bean.FeatureDetail;
import com.meituan.banma.matrix.verify.bean.OpDetail;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.ArrayList;

import rx.Observable;

public interface AccessTaskApi {
    @FormUrlEncoded
    @POST
    Observable<BaseBanmaResponse<Integer>> uploadTaskAccessResult(@Url String url, @Field("record") String accessResult);

    /**
     * ModelDetail sends comma-joined operator names here and feature keys to queryFeatureDetail,
     * then merges both replies.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBanmaResponse<ArrayList<OpDetail>>> queryOpDetail(@Url String url, @Field("names") String ops);

    @FormUrlEncoded
    @POST
    Observable<BaseBanmaResponse<ArrayList<FeatureDetail>>> queryFeatureDetail(@Url String url, @Field("featureKeys") String accessResult);
}
