/*
 * Declares the user account endpoints as typed Retrofit calls. Each path has no leading slash, so
 * it resolves under the base URL: refreshtoken against a base ending in /api/user/v1/ gives
 * /api/user/v1/refreshtoken. Every method sends Accept-Charset UTF-8 and the request timeout
 * header with the value 10000.
 */
package com.meituan.passport.oversea.network.api;

import com.google.gson.JsonObject;
import com.meituan.passport.pojo.SwitchRegionResult;
import com.meituan.passport.pojo.TokenResult;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

/**
 * User model service
 */
public interface ApiUserApi {

    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("resetpasswordapply")
    Call<JsonObject> resetPasswordApply(@HeaderMap Map<String, Object> headerParams,
                                        @FieldMap Map<String, Object> fieldParams);

    /**
     * Headers, including the token, come from the map, and fields goes out as a query parameter;
     * being a GET, no form body is declared.
     */
    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @GET("info")
    Call<User> updateUserInfo(@HeaderMap Map<String, Object> headerParams,
                              @Query("fields") String fields);

    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("refreshtoken")
    Call<TokenResult> refreshToken(@FieldMap Map<String, Object> fieldParams);

    /**
     * Returns Call<Void>, so no response body is parsed.
     */
    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("logout/reset-token")
    Call<Void> reportLogoutInfo(@FieldMap Map<String, Object> fieldParams);

    @Headers({
            "Accept-Charset: UTF-8",
            "retrofit-mt-request-timeout:10000"
    })
    @FormUrlEncoded
    @POST("switchAuth")
    Call<SwitchRegionResult> switchRegion(@FieldMap Map<String, Object> fieldParams);
}
