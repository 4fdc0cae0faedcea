/*
 * Keeps one Retrofit call per download id, so a running download can be found and dropped by id.
 * execute creates the call on first use, and cancel removes it from the map.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadCallManager {

    public final ConcurrentHashMap calls;

    public final Retrofit retrofit;

    public DownloadCallManager(RawCall.Factory factory) {
        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        // Retrofit is built once with a fixed localhost base URL and the factory from the config.
        builder.setBaseUrl("http://localhost/");
        builder.setCallFactory(factory);
        builder.useRetrofitDownloader();
        this.retrofit = builder.build();
        this.calls = new ConcurrentHashMap();
    }

    public final Response<ResponseBody2> execute(int id, Request2 request2) throws IOException {
        ConcurrentHashMap concurrentHashMap = this.calls;
        // If a call is already stored for this id, that stored call is executed and request2 is
        // not used.
        Call call = (Call)concurrentHashMap.get(id);
        if (call == null) {
            call = this.retrofit.newCall(request2);
            concurrentHashMap.put(id, call);
        }

        return call.execute();
    }

    public final boolean cancel(int id) {
        ConcurrentHashMap concurrentHashMap = this.calls;
        // Only the map entry is removed; the return value says whether the id had one.
        if (concurrentHashMap.containsKey(id)) {
            concurrentHashMap.remove(Integer.valueOf(id));
            return true;
        }
        return false;
    }
}
