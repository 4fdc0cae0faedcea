/*
 * Declares the phone-number endpoints: the calling-code list for a language, the calling code for
 * the current region, and two checks of whether a phone is valid for a calling code. Each returns
 * an RxJava Observable of the shared response wrapper.
 */
package com.rallavik.android.i18n.client.service;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.LangRequest;
import com.rallavik.android.i18n.client.model.RegionInfo;

import rx.Observable;

public interface I18nRemotePhoneApi {
    /**
     * The converter set on the client serializes the LangRequest body, while region, cityId and
     * appId stay in the query string.
     */
    @POST("openapi/v1/phone/getCallingCodeList")
    Observable<I18nBaseResponse<RegionInfo[]>> getCallingCodeList(@Body LangRequest body,
                                                                   @Query("region") String region,
                                                                   @Query("cityId") String cityId,
                                                                   @Query("appId") String appId);

    @GET("openapi/v1/phone/getCountryCallingCodeByRegion")
    Observable<I18nBaseResponse<Integer>> getCountryCallingCodeByRegion(
            @Query("region") String region,
            @Query("cityId") String cityId,
            @Query("appId") String appId);

    /**
     * Sends the phone and its calling code as query parameters, and the server answers with a
     * Boolean.
     */
    @GET("openapi/v1/phone/isValidPhoneByCountryCallingCode")
    Observable<I18nBaseResponse<Boolean>> isValidPhoneByCountryCallingCode(
            @Query("phone") String phone,
            @Query("countryCallingCode") int countryCallingCode,
            @Query("region") String region,
            @Query("cityId") String cityId,
            @Query("appId") String appId);

    /**
     * Takes the same parameters as the method above but sends them to the Simple variant path.
     */
    @GET("openapi/v1/phone/isValidPhoneByCountryCallingCodeSimple")
    Observable<I18nBaseResponse<Boolean>> isValidPhoneByCountryCallingCodeSimple(
            @Query("phone") String phone, @Query("countryCallingCode") int countryCallingCode,
            @Query("region") String region,
            @Query("cityId") String cityId,
            @Query("appId") String appId);
}
