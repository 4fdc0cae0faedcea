/*
 * Declares the three HTTP calls that RetrofitNetworkChannel issues: one GET and two POSTs. Each
 * takes its URL per call, along with header and query maps that become request headers and query
 * parameters. The bodyless POST is chosen when the caller's BodyHolder or its body is null, and
 * the other POST sends the RequestBody2 unchanged.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.util.Map;

interface IStarShipAPI {
    @GET
    Call<ResponseBody2> get(
            @Url String url,
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> queryParams);

    @POST
    Call<ResponseBody2> post(
            @Url String url,
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> queryParams);

    @POST
    Call<ResponseBody2> post(
            @Url String url,
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> queryParams,
            @Body RequestBody2 body);
}
