/*
 * Retrofit calls for the Venus service: a plain GET of a URL and a multipart POST that sends one
 * form part with extra headers, each returning the raw body for the caller to parse.
 */
package com.meituan.android.mss.net;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.util.Map;

public interface IVenusService {
    @GET
    Call<ResponseBody2> getObject(@Url String url);


    @Multipart
    @POST
    Call<ResponseBody2> uploadVenus(@Url String url, @Part MultipartBody.Part part, @HeaderMap Map<String, String> headers);
}
