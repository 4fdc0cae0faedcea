/*
 * Declares a Retrofit service with one GET and one POST call; each takes the full request URL at
 * call time through @Url and returns the raw, unparsed response body.
 */
package com.sankuai.android.diagnostics.library;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

interface DefaultRetrofitService {

    @GET
    Call<ResponseBody2> getRequest(@Url String url);

    @POST
    Call<ResponseBody2> postRequest(@Url String url, @Body RequestBody2 body);
}
