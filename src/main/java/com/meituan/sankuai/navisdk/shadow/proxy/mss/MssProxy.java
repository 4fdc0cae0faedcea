package com.meituan.sankuai.navisdk.shadow.proxy.mss;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.android.mss.a_2;
import com.meituan.android.mss.b;
import com.meituan.sankuai.navisdk.shadow.proxy.PutObjectRequestProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.PutObjectResultProxy;

@Keep
public class MssProxy {
    private a_2 mMss;

    /**
     * Uses a static factory so mMss is set before any instance method runs. Each url request goes
     * to authorizationCallback, and its result is returned as is.
     */
    public static MssProxy create(@NonNull Context context,
                                  @NonNull final MssAuthorizationCallbackProxy authorizationCallback,
                                  String appId) {

        MssProxy obj = new MssProxy();
        obj.mMss = a_2.a(context, new b() {
            @Override
            public String request(String url) {
                return authorizationCallback.request(url);
            }
        }, appId);
        return obj;
    }

    /**
     * Calls a static on a_2, so it is not tied to any MssProxy instance.
     */
    public static void setOnlineEnv(boolean isOnline){
        a_2.d(isOnline);
    }

    public void cancelUpload() {
        mMss.cancelUpload();
    }

    /**
     * Each upload gets its own MssUploadCallback, which converts results to proxy types before
     * they reach callback.
     */
    public void putObject(@NonNull PutObjectRequestProxy request, @NonNull String uuid,
                          @NonNull MssCompletedCallbackProxy<PutObjectResultProxy, MssErrorProxy> callback) {

        MssUploadCallback callbackProxy = new MssUploadCallback(callback);
        mMss.c(request.getPutObjectRequest(), uuid, callbackProxy);
    }
}
