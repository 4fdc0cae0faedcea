/*
 * Declares the endpoints that report the device's locale, region, time zone and coordinates to the
 * server and that fetch the list of region configurations; both return RxJava Observables.
 */
package com.rallavik.android.i18n.client.service;

import androidx.annotation.Keep;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.rallavik.android.i18n.client.model.DeviceLocaleInfo;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.LanguageModel;

import rx.Observable;

public interface I18nLanguageApi {
    @FormUrlEncoded
    @POST("openapi/v1/currentLocalInfo")
    @Keep
    Observable<I18nBaseResponse<DeviceLocaleInfo>> getCurrentLocalInfo(@Field("systemLocale") String systemLocale,
                                                                        @Field("systemRegion") String systemRegion,
                                                                        @Field("systemTimeZone") String timezoneId,
                                                                        @Field("latitude") String latitude,
                                                                        @Field("longitude") String longitude,
                                                                        @Field("actualLatitude") String actualLatitude,
                                                                        @Field("actualLongitude") String actualLongitude,
                                                                        @Query("region") String region,
                                                                        @Query("cityId") String cityId,
                                                                        @Query("appId") String appId);

    /**
     * A POST with no body fields; all inputs travel as query parameters.
     */
    @POST("openapi/v1/getRegionConfigs")
    Observable<I18nBaseResponse<LanguageModel>> getLanguageList(@Query("region") String region,
                                                                @Query("cityId") String cityId,
                                                                @Query("appId") String appId);
}
