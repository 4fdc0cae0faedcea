/*
 * Builds a one-off Retrofit client each time its launch event fires and sends a single compass
 * request. The host comes from the primary config pair through CompassUtil. The request body is
 * compassBody written as UTF-8 JSON, and the reply reaches the caller through onResponse or
 * onFailure.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.os.Looper;
import android.util.Pair;

import com.google.android.gms.common.util.concurrent.HandlerExecutor;
import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.sailor.compass.RequestParams;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.launcher.event.LaunchEventListener;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch event that POSTs compassBody as JSON to the compass service for compassKey. It always
 * ends in exactly one callback.onResult call, as (json, null) or (null, error).
 */
public final class CompassFetchEvent implements LaunchEventListener {
    /**
     * All three fields are set once in the constructor and are read only by onEvent.
     */
    public final I18nCompassTask.CompassFetchCallback callback;
    public final RequestParams compassBody;
    public final String compassKey;
    public CompassFetchEvent(I18nCompassTask.CompassFetchCallback callback, RequestParams compassBody, String compassKey) {
        this.compassBody = compassBody;
        this.compassKey = compassKey;
        this.callback = callback;
    }

    @Override
    public void onEvent(){
        // The pair's first and second values are the two arguments to getPlatformHost; if the pair
        // is null, reading first throws before any request is built.
        Pair<String, String> hostPair = ProviderRegistry.getInstance().getConfigHelper().getPrimaryConfigPair();

        // The host becomes the base URL, with a trailing slash added when it lacks one, so a host
        // given with or without the final slash yields the same base.
        final String host = CompassUtil.getPlatformHost(hostPair.first, hostPair.second);

        // Callbacks are posted through a HandlerExecutor on the main looper, so callback.onResult runs on
        // the main thread.
        final Retrofit retrofit = new Retrofit.RetrofitBuilder()
                .setCallFactory(RawCallFactoryRegistry.getCallFactory("defaultokhttp"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.createDefault())
                .setBaseUrl(host.endsWith("/") ? host : host + "/")
                .setExecutorService(Executors.newCachedThreadPool())
                .addInterceptor(new I18nCompassTask.PassThroughInterceptor())
                .setHandlerExecutor(new HandlerExecutor(Looper.getMainLooper()))
                .build();
        // The service interface is declared in I18nCompassTask; getCompassInfo takes the compass
        // key as well as the prepared body.
        final I18nCompassTask.CompassNetService netService = retrofit.create(I18nCompassTask.CompassNetService.class);
        // The body is the JSON text of compassBody encoded as UTF-8, which matches the charset
        // declared in the media type.
        final RequestBody2 requestBody = RequestBody2.create(
                "application/json; charset=utf-8",
                new JSONObject(compassBody).toString().getBytes(StandardCharsets.UTF_8)
        );

        // enqueue sends the request asynchronously, so onEvent returns before either callback
        // method runs.
        netService.getCompassInfo(compassKey, requestBody)
                .enqueue(new Callback<ResponseBody2>() {
                    @Override
                    public void onResponse(Call<ResponseBody2> call, Response<ResponseBody2> response) {
                        // 解析response
                        JSONObject compassInfo;
                        try {
                            // A response with no body, such as a bare error status, becomes an
                            // IOException that carries the HTTP code, so it takes the same error
                            // path as a parse failure.
                            ResponseBody2 responseBody = response.body();
                            if (responseBody == null) {
                                throw new java.io.IOException("HTTP " + response.code() + " with no response body");
                            }
                            // The whole body text must be a single JSON object; a JSON array or
                            // plain text throws JSONException here.
                            compassInfo = new JSONObject(responseBody.string());

                        } catch (JSONException | java.io.IOException e) {
                            // A body that cannot be read or does not parse is reported as an error. The return stops
                            // a second callback.onResult call with a null result.
                            callback.onResult(null, e);
                            return;
                        }
                        callback.onResult(compassInfo, null);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody2> call, Throwable t) {
                        // A transport failure passes its Throwable straight through with a null
                        // result.
                        callback.onResult(null, t);
                    }
                });
    }
}
