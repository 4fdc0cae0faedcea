/*
 * Declares a GET call that takes its full URL at call time and its query parameters from the map,
 * with a 5000 ms timeout set through a request header.
 */
package com.meituan.android.yoda.network.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.o0;

import java.util.Map;

public interface MtsiApiRetrofitService {
    @Headers("retrofit-mt-request-timeout:5000")
    @GET
    Call<o0> mtsiVerify(@Url() String url, @QueryMap() Map<String, String> requestParams);
}
