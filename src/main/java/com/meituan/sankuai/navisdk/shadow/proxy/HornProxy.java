/*
 * Wraps the Horn configuration client. register fetches a keyed config asynchronously and reports
 * it through HornProxyCallBack, while accessCache reads only the locally cached copy on the
 * calling thread. The debug switches pass the stored AppProxy context, so AppProxy.setContext
 * should run before them.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import java.util.HashMap;

/**
 * Horn proxy
 */
@Keep
public class HornProxy {

    @Keep
    public interface HornProxyCallBack {
        void onChanged(boolean isSuccess, String result);
    }

    //异步调用Horn
    public static void register(String key, final HornProxyCallBack callback, HashMap<String, Object> tags) {
        com.meituan.android.common.horn.Horn.register(key, new com.meituan.android.common.horn.HornCallback() {
            @Override
            public final void onChanged(boolean isSuccess, String result) {
                // callback is used only when Horn fires, so a null callback fails at delivery
                // time, not at registration.
                callback.onChanged(isSuccess, result);
            }
        }, tags);
    }

    //开启Horn调试模式
    public static void debug(String key, boolean state) {
        com.meituan.android.common.horn.Horn.debug(AppProxy.getContext(), key, state);
    }

    //日志调试开关
    public static void debug(boolean debug) {
        com.meituan.android.common.horn.Horn.debug(AppProxy.getContext(), debug);
    }

    //同步调用Horn，注意：只能缓存层面访问，若要网络访问请用异步
    public static String accessCache(String key) {
        return com.meituan.android.common.horn.Horn.accessCache(key);
    }

}
