/*
 * Declares the three HTTP calls the network bridge can make, each taking the full URL per call and
 * returning an Observable of the raw response body. The calls are a form-encoded POST, a POST
 * whose data map is sent as the request body, and a GET. Query parameters and headers are passed
 * as maps on every call.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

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

import rx.Observable;

/**
 * mpro网络请求的api封装
 */
public interface MPRequestApi {

    @FormUrlEncoded
    @POST
    Observable<ResponseBody2> post(final @Url String url, @QueryMap Map<String, Object> params, @FieldMap Map<String, Object> data, @HeaderMap Map<String, Object> headers);

    @POST
    Observable<ResponseBody2> postWithJson(@Url String url, @QueryMap Map<String, Object> params, @Body Map<String, Object> data, @HeaderMap Map<String, Object> headers);

    @GET
    Observable<ResponseBody2> get(final @Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);
}
