/*
 * Holds one shared client for a monitoring host and sends JavaScript exception arguments through
 * it. The constructor picks the base URL and passes it, together with a Gson instance, to the q0.e
 * builder. reportJsException asks the client for a JsExceptionApi and subscribes a LogSubscriber
 * to its log call, so nothing comes back to the caller.
 */
package com.sankuai.waimai.alita.platform.monitor.js;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.regioninfo.impl.service.RegionInfoService;
import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;
import com.sankuai.meituan.retrofit2.adapter.rxjava.f;
import com.sankuai.meituan.retrofit2.q0;
import com.sankuai.waimai.alita.core.dataupload.DataUploadLock;

import org.json.JSONArray;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * js上报
 */
public final class JsExceptionReporter {
    public static volatile JsExceptionReporter instance = null;
    public final q0 client;

    /**
     * Double-checked locking: because the field is volatile, a thread can skip the lock once
     * another thread has published the instance. The lock object is DataUploadLock.class.
     */
    public static JsExceptionReporter getInstance() {
        if (instance == null) {
            synchronized (DataUploadLock.class) {
                if (instance == null) {
                    instance = new JsExceptionReporter();
                }
            }
        }
        return instance;
    }

    public JsExceptionReporter() {
        Gson gson = new GsonBuilder().create();

        q0.e builder = new q0.e();

        IRegionInfoService regionService = new RegionInfoService();
        String webUrl;
        String baseUrl;
        if (regionService != null && !TextUtils.isEmpty(webUrl = regionService.getRegionInfo("Raptor.webUrl"))) {
            baseUrl = "https://" + webUrl + "/";
        } else {
            baseUrl = "https://monitor.example/";
        }
        builder.e(baseUrl);
        builder.a(f.d());
        builder.b(com.sankuai.meituan.retrofit2.converter.gson.a_2.b(gson));
        builder.g(com.sankuai.meituan.retrofit2.callfactory.urlconnection.a_2.a());

        client = builder.f();
    }

    /**
     * js脚本异常上报
     *
     * @param args js脚本异常参数
     */
    public final void reportJsException(JSONArray args) {
        JsExceptionApi apiService = client.d(JsExceptionApi.class);
        // args.toString() yields the array as compact JSON text, sent under the tag "Alita".
        apiService.log("Alita", args.toString()).
                M(Schedulers.e()).
                A(AndroidSchedulers.a()).
                J(new LogSubscriber());
    }
}
