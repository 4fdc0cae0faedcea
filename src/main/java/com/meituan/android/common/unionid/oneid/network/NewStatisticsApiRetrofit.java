package com.meituan.android.common.unionid.oneid.network;

import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Url;

/**
 * The one-id server's register (POST) and update (PUT) calls; each carries the request's temporary id,
 * the session id and which id is asked for.
 */
public final class NewStatisticsApiRetrofit {
    private static volatile NewStatisticsApiRetrofit instance;
    private final Service service;

    private NewStatisticsApiRetrofit() {
        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        builder.setBaseUrl("https://uuid.service.example/");
        builder.setCallFactory(RawCallFactoryRegistry.getCallFactory("defaultokhttp"));
        service = builder.build().create(Service.class);
    }

    public static NewStatisticsApiRetrofit getInstance() {
        if (instance == null) {
            synchronized (NewStatisticsApiRetrofit.class) {
                if (instance == null) {
                    instance = new NewStatisticsApiRetrofit();
                }
            }
        }
        return instance;
    }

    public Call<ResponseBody2> postData(String url, RequestBody2 body, String tempId, String sessionId, String requiredId) {
        return service.postData(url, body, tempId, sessionId, requiredId);
    }

    public Call<ResponseBody2> putData(String url, RequestBody2 body, String tempId, String sessionId, String requiredId) {
        return service.putData(url, body, tempId, sessionId, requiredId);
    }

    interface Service {
        @POST
        Call<ResponseBody2> postData(@Url String url, @Body RequestBody2 body, @Header("tempId") String tempId,
                @Header("sessionId") String sessionId, @Header("requiredId") String requiredId);

        @PUT
        Call<ResponseBody2> putData(@Url String url, @Body RequestBody2 body, @Header("tempId") String tempId,
                @Header("sessionId") String sessionId, @Header("requiredId") String requiredId);
    }
}
