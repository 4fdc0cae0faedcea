/*
 * Rewrites outgoing request headers. The four fields that newParamMap packs (mapKey, platform,
 * biz, moduleVersion) are taken out of the header map. When a mapKey was present, they are
 * replaced by a platinfo header and an X-INFO header built from them plus device fields. One
 * shared instance comes from getInstance, and handle passes the changed RequestInfo on through
 * applyRequest.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.bumptech.glide.load.model.p;
import com.dianping.video.model.AppUtils2;
import com.facebook.react.uimanager.c0;
import com.sankuai.meituan.mapfoundation.starship.ChainHandler;
import com.sankuai.meituan.mapfoundation.starship.RequestChain;
import com.sankuai.meituan.mapfoundation.starship.RequestInfo;
import com.sankuai.meituan.mapfoundation.starship.Response2;

import java.io.IOException;
import java.util.HashMap;

/**
 * header填充拦截器
 */
public final class MapHeaderInterceptor implements ChainHandler {

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile MapHeaderInterceptor instance;

    /**
     * The keys here must match the literals that handle removes, or the values would be sent as
     * raw headers.
     */
    public static ArrayMap newParamMap(String str, String str2, String str3, String str4) {
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("mapKey", str);
        arrayMap.put("platform", str2);
        arrayMap.put("biz", str3);
        arrayMap.put("moduleVersion", str4);
        return arrayMap;
    }

    public static MapHeaderInterceptor getInstance() {
        if (instance == null) {
            synchronized (MapHeaderInterceptor.class) {
                // The second check under the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new MapHeaderInterceptor();
                }
            }
        }
        return instance;
    }

    @Override
    public final Response2 handle(RequestChain requestChain) throws IOException {
        RequestInfo requestInfo = requestChain.getRequestInfo();
        HashMap headers = requestInfo.getHeaders();
        if (headers != null) {
            String str = "mapKey";
            // All four fields are removed even when mapKey is absent, so they never leave as plain
            // headers; a missing field comes back as null.
            String remove = (String) headers.remove(str);
            String remove2 = (String) headers.remove("platform");
            String remove3 = (String) headers.remove("biz");
            String remove4 = (String) headers.remove("moduleVersion");
            ArrayMap arrayMap = new ArrayMap();
            // An empty or missing mapKey adds nothing, so the request only loses the four fields.
            if (!TextUtils.isEmpty(remove)) {
                // For example, platform "android" and moduleVersion "1.2" give
                // "platform=android&version=1.2&product=hostapp".
                arrayMap.put("platinfo", StringAndLoggingSteps.concat("platform=", remove2, "&version=", remove4, "&product=hostapp"));
                StringBuilder sb2 = new StringBuilder("ts=");
                // The millisecond timestamp makes the X-INFO value differ from one call to the
                // next.
                sb2.append(System.currentTimeMillis());
                sb2.append("&packageName=");
                sb2.append(p.packageName());
                sb2.append("&SHA1=");
                sb2.append(p.x());
                sb2.append("&brand=");
                sb2.append(Build.BRAND);
                sb2.append("&model=");
                sb2.append(Build.MODEL);
                sb2.append("&manufacturer=");
                sb2.append(Build.MANUFACTURER);
                sb2.append("&device=");
                sb2.append(Build.DEVICE);
                sb2.append("&sdkInt=");
                sb2.append(Build.VERSION.SDK_INT);
                if (!TextUtils.isEmpty(remove3)) {
                    sb2.append("&biz=");
                    sb2.append(remove3);
                }
                // The mapKey after swapHalves is the second argument to c0.e, with the built query
                // string as the first.
                String swapHalves = AppUtils2.swapHalves(remove);
                String e = c0.e(sb2.toString(), swapHalves);
                arrayMap.put("X-INFO", e);
            }
            // Added after the removals, so an empty arrayMap leaves only the stripped map.
            headers.putAll(arrayMap);
        }
        return requestChain.applyRequest(requestInfo);
    }
}
