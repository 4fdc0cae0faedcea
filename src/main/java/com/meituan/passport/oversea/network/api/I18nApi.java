/*
 * Declares the user protocol lookup; the leading slash replaces any base URL path, and the map is
 * sent as query parameters despite the POST.
 */
package com.meituan.passport.oversea.network.api;

import com.meituan.passport.pojo.UserProtocol;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.Map;

public interface I18nApi {
    @POST("/api/openapi/v1/getUserProtocol")
    Call<ArrayList<UserProtocol>> getUserProtocol(@QueryMap Map<String, Object> fieldParams);
}
