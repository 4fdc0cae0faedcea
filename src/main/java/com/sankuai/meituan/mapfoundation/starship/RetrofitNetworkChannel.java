/*
 * Implements NetworkChannel on a retrofit2 IStarShipAPI service. The synchronous methods build a
 * call, execute it on the calling thread, and decode a successful body with parseResponse.
 * getAsync and postAsync store their Call in calls under the handler and enqueue it. When a call
 * completes, its response goes to dispatchResponse, which picks the decoding from the handler's
 * generic type, and then the entry is removed. The no-arg constructor sets up a plain Gson-backed
 * service, while the other adds a client config, handler interceptors, optional signing and
 * logging.
 */
package com.sankuai.meituan.mapfoundation.starship;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.risk.mtretrofit.interceptors.RiskSigInterceptor;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;
import com.sankuai.meituan.mapfoundation.starship.interceptor.PvCatInterceptor;
import com.sankuai.meituan.mapsdk.api.module.http.HttpModule;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * NetworkChannel over the retrofit service. Sync methods return null when api is null, when
 * execute.isSuccessful() is false, or when decoding fails.
 */
public final class RetrofitNetworkChannel implements NetworkChannel {
    /**
     * When this is null, the async methods skip the call entirely and the callback is never
     * invoked.
     */
    public final IStarShipAPI api;

    // Pending calls keyed by their callback, so they can be cancelled.
    public final ConcurrentHashMap calls = new ConcurrentHashMap();
    /**
     * Set only by the configurable constructor, where it decides whether RiskSigInterceptor is
     * added; nothing else in this class reads it.
     */
    public boolean signEnabled;

    @Override // com.sankuai.meituan.mapfoundation.starship.NetworkChannel
    public final Object post(String str, Map map, Map map2, RequestInfo.BodyHolder bodyHolder, Class cls) throws IOException {
        if (this.api == null) {
            return null;
        }
        Map<String, Object> headerMap = MapUtil.toObjectMap(map);
        Map<String, Object> queryMap = MapUtil.toObjectMap(map2);
        // A null holder, or a holder with a null body, selects the bodyless POST.
        RequestBody2 body = bodyHolder != null ? bodyHolder.getBody() : null;
        Response<ResponseBody2> execute = (body == null ? this.api.post(str, headerMap, queryMap) : this.api.post(str, headerMap, queryMap, body)).execute();
        if (execute.isSuccessful()) {
            return parseResponse(execute, cls);
        }
        return null;
    }

    @Override // com.sankuai.meituan.mapfoundation.starship.NetworkChannel
    public final void postAsync(String str, Map map, Map map2, RequestInfo.BodyHolder bodyHolder, NetworkChannel.Callback handler) {
        if (this.api != null) {
            Map<String, Object> headerMap = MapUtil.toObjectMap(map);
            Map<String, Object> queryMap = MapUtil.toObjectMap(map2);
            Call<ResponseBody2> post = bodyHolder == null || bodyHolder.getBody() == null ? this.api.post(str, headerMap, queryMap) : this.api.post(str, headerMap, queryMap, bodyHolder.getBody());
            this.calls.put(handler, post);
            // CallbackAdapter runs dispatchResponse or onFailure, and only then removes the entry.
            post.enqueue(new CallbackAdapter(this, handler));
        }
    }

    @Override // com.sankuai.meituan.mapfoundation.starship.NetworkChannel
    public final NetworkChannel.Result postWithHeaders(String str, Map map, Map map2, RequestInfo.BodyHolder bodyHolder) throws IOException {
        if (this.api == null) {
            return null;
        }
        Map<String, Object> headerMap = MapUtil.toObjectMap(map);
        Map<String, Object> queryMap = MapUtil.toObjectMap(map2);
        Response<ResponseBody2> execute = (bodyHolder == null || bodyHolder.getBody() == null ? this.api.post(str, headerMap, queryMap) : this.api.post(str, headerMap, queryMap, bodyHolder.getBody())).execute();
        if (execute.isSuccessful()) {
            // The header list flattens into a HashMap, where repeated names keep the last value.
            // The body is decoded with a null class, so it is the string() value.
            List headerList = execute.headers();
            HashMap hashMap = new HashMap();
            for (Header2 header : (List<Header2>) headerList) {
                hashMap.put(header.getName(), header.getValue());
            }
            return new NetworkChannel.Result(hashMap, parseResponse(execute, null));
        }
        return null;
    }

    @Override // com.sankuai.meituan.mapfoundation.starship.NetworkChannel
    public final <T> T get(String str, Map<String, Object> map, Map<String, Object> map2, Class<T> cls) throws IOException {
        if (this.api == null) {
            return null;
        }
        Response<ResponseBody2> execute = this.api.get(str, MapUtil.toObjectMap(map), MapUtil.toObjectMap(map2)).execute();
        if (execute.isSuccessful()) {
            return (T) parseResponse(execute, cls);
        }
        return null;
    }

    @Override // com.sankuai.meituan.mapfoundation.starship.NetworkChannel
    public final void cancel(HttpModule.RequestCallback callback) {
        if (this.calls.containsKey(callback)) {
            Call call = (Call) this.calls.get(callback);
            if (call != null) {
                call.cancel();
            }
        }
    }

    @Override // com.sankuai.meituan.mapfoundation.starship.NetworkChannel
    public final <T> void getAsync(String str, Map<String, Object> map, Map<String, Object> map2, NetworkChannel.Callback<T> handler) {
        if (this.api != null) {
            Call<ResponseBody2> call = this.api.get(str, MapUtil.toObjectMap(map), MapUtil.toObjectMap(map2));
            this.calls.put(handler, call);
            // Qualified: inside this class, Callback names NetworkChannel.Callback.
            call.enqueue(new com.sankuai.meituan.retrofit2.Callback<ResponseBody2>() {

                @Override
                public final void onFailure(Call<ResponseBody2> failedCall, Throwable th) {
                    handler.onFailure(new Exception(th));
                    RetrofitNetworkChannel.this.calls.remove(handler);
                }

                @Override
                public final void onResponse(Call<ResponseBody2> finishedCall, Response<ResponseBody2> response) {
                    RetrofitNetworkChannel.dispatchResponse(RetrofitNetworkChannel.this, response, handler);
                    RetrofitNetworkChannel.this.calls.remove(handler);
                }
            });
        }
    }

    /**
     * Decodes by cls. Null or String gives string() unparsed, byte[] reads the stream, and any other
     * class goes through Gson. Every failure is logged and returns null.
     */
    public static Object parseResponse(Response response, Class cls) {
        ResponseBody2 responseBody = (ResponseBody2) response.body();
        if (responseBody == null) {
            return null;
        }
        if (cls == null || cls == String.class) {
            // string() reads the whole body as text; postWithHeaders relies on this branch by
            // passing a null cls.
            return responseBody.string();
        } else if (cls != byte[].class) {
            try {
                // Gson returns null for an empty body without throwing. A body that does not match
                // cls, such as the string "abc" read as an object type, throws JsonSyntaxException
                // and yields null.
                return new Gson().fromJson(responseBody.string(), cls);
            } catch (JsonSyntaxException e) {
                LogCenter.e(e.getLocalizedMessage());
                return null;
            }
        } else {
            try {
                // available() is only an estimate, so zero or less returns null for an empty
                // stream or for one with no bytes buffered yet, rather than an empty array.
                if (responseBody.byteStream().available() <= 0) {
                    return null;
                }
                InputStream stream = responseBody.byteStream();
                // Reads at most 1024 bytes per call until -1, so a 2500-byte body needs at least
                // three reads: 1024, 1024 and 452.
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = stream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                stream.close();
                byteArrayOutputStream.close();
                return byteArray;
            } catch (Exception e) {
                LogCenter.e(e.getLocalizedMessage());
                return null;
            }
        }
    }

    /**
     * Channel behind getDefaultChannel: a Gson converter and a factory name, but no client config,
     * interceptors or signing, and signEnabled stays false.
     */
    public RetrofitNetworkChannel() {
        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        builder.setBaseUrl("https://api.maps.example");
        builder.setFactoryName("oknv");
        builder.addConverterFactory(GsonConverterFactory.createDefault());
        this.api = builder.build().create(IStarShipAPI.class);
    }

    /**
     * Interceptors are added in this order: one StarShipInterceptor per non-null handler, in array
     * order, then RiskSigInterceptor when signEnabled, then LoggingInterceptor.
     */
    public RetrofitNetworkChannel(boolean signEnabled, PvCatInterceptor pvCatInterceptor, ChainHandler... chainHandlerArr) {
        this.signEnabled = signEnabled;
        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        builder.setBaseUrl("https://api.maps.example");
        // StarShipClientConfig passes the PvCat interceptor on through getArgs.
        builder.setNetCallFactory(new StarShipClientConfig(pvCatInterceptor));
        for (ChainHandler chainHandler : chainHandlerArr) {
            if (chainHandler != null) {
                builder.addInterceptor(new StarShipInterceptor(chainHandler));
            }
        }
        if (this.signEnabled) {
            builder.addInterceptor(new RiskSigInterceptor());
        }
        builder.addInterceptor(new LoggingInterceptor());
        this.api = builder.build().create(IStarShipAPI.class);
    }

    /**
     * Async delivery. Unlike the sync methods, isSuccessful() is not checked here, so every response reaches
     * onResponse with response.code() as its code.
     */
    public static void dispatchResponse(RetrofitNetworkChannel channel, Response response, NetworkChannel.Callback callback) {
        // Headers are flattened as in postWithHeaders, so the last value wins for a repeated name.
        List headerList = response.headers();
        HashMap hashMap = new HashMap();
        for (Header2 header : (List<Header2>) headerList) {
            hashMap.put(header.getName(), header.getValue());
        }
        // The callback's type argument decides how the body is decoded.
        Class<?> cls = callback.getClass();
        // Only the first generic interface is examined, or the generic superclass when there are
        // none. An anonymous new NetworkChannel.Callback<Foo>() yields Foo, but a raw
        // implementation gives no type argument, leaving bodyType null and delivering a String.
        Type type = cls.getGenericInterfaces().length > 0 ? cls.getGenericInterfaces()[0] : cls.getGenericSuperclass();
        Type bodyType = null;
        if ((type instanceof ParameterizedType) && ((ParameterizedType) type).getActualTypeArguments().length > 0) {
            bodyType = ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        ResponseBody2 responseBody = (ResponseBody2) response.body();
        if (responseBody == null) {
            // A missing body still counts as a response and reaches onResponse with a null body.
            callback.onResponse(response.code(), hashMap, null);
        } else {
            Object obj = null;
            if (bodyType == null || bodyType == String.class) {
                obj = responseBody.string();
                callback.onResponse(response.code(), hashMap, obj);
            } else if (TextUtils.equals("byte[]", bodyType.toString())) {
                byte[] bytes = null;
                try {
                    if (responseBody.byteStream().available() > 0) {
                        InputStream stream = responseBody.byteStream();
                        byte[] buffer = new byte[1024];
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        while (true) {
                            int read = stream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(buffer, 0, read);
                        }
                        bytes = byteArrayOutputStream.toByteArray();
                        stream.close();
                        byteArrayOutputStream.close();
                    }
                } catch (Exception e) {
                    callback.onFailure(e);
                    LogCenter.e(e.getLocalizedMessage());
                    return;
                }
                callback.onResponse(response.code(), hashMap, bytes);
            } else {
                // Gson decodes with the full Type, so generic arguments such as List<Foo> are
                // kept. A JsonSyntaxException is sent to onFailure instead of onResponse.
                try {
                    obj = new Gson().fromJson(responseBody.string(), bodyType);
                    callback.onResponse(response.code(), hashMap, obj);
                } catch (JsonSyntaxException e) {
                    callback.onFailure(e);
                    LogCenter.e(e.getLocalizedMessage());
                }
            }
        }
    }
}
