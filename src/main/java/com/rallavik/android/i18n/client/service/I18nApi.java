/*
 * Declares the HTTP endpoints for text configuration; every request carries region, cityId and
 * appId as query parameters. Observable methods run through RxJava when subscribed, while the
 * caller runs Call methods explicitly.
 */
package com.rallavik.android.i18n.client.service;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.PackageVersionResponse.VersionData;
import com.rallavik.android.i18n.client.model.TextPackage;

import rx.Observable;

public interface I18nApi {
    @GET("openapi/v1/metaConfig")
    Observable<I18nBaseResponse<TextPackage>> getMetaConfig(
            @Query("region") String region,
            @Query("cityId") String cityId,
            @Query("appId") String appId);

    @GET
    Call<ResponseBody2> getResourceData(
            @Url String url,
            @Query("region") String region,
            @Query("cityId") String cityId,
            @Query("appId") String appId);

    /**
     * Same request shape as getResourceData, but delivered as an Observable stream.
     */
    @GET
    Observable<ResponseBody2> getConfigData(
            @Url String url,
            @Query("region") String region,
            @Query("cityId") String cityId,
            @Query("appId") String appId);

    /**
     * Posts projectId, namespaceId and locale as form fields to a path whose last segment is the
     * env argument.
     */
    @FormUrlEncoded
    @POST("openapi/v1/{env}")
    Call<I18nBaseResponse<VersionData>> getVersionData(
            @Path("env") String env,
            @Field("projectId") String projectId,
            @Field("namespaceId") String namespaceId,
            @Field("locale") String locale,
            @Query("region") String region,
            @Query("cityId") String cityId,
            @Query("appId") String appId);
}
