/*
 * Retrofit-style request interface. Each call supplies its full URL through @Url, query parameters
 * through @QueryMap and headers through @HeaderMap, and returns a Call of ResponseBody2.
 */
package com.meituan.passport.mach.module;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface MPRequestApi {
    @GET
    Call<ResponseBody2> get(@Url String url, @QueryMap Map<String, Object> requestParams, @HeaderMap Map<String, Object> headerParams);

    /**
     * Form-encoded POST: fieldParams become the body fields, while requestParams still go on the
     * query string.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody2> post(@Url String url, @QueryMap Map<String, Object> requestParams, @FieldMap Map<String, Object> fieldParams, @HeaderMap Map<String, Object> headerParams);

    /**
     * Same as post, except the map is sent as the request body through the configured converter
     * instead of as form fields.
     */
    @POST
    Call<ResponseBody2> postWithJson(@Url String url, @QueryMap Map<String, Object> requestParams, @Body Map<String, Object> jsonParams, @HeaderMap Map<String, Object> headerParams);
}
