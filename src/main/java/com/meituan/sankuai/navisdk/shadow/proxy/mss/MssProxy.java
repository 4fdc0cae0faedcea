/*
 * Builds an MSS upload client for one bucket and forwards uploads and cancellation to it. create
 * is the only place mMss is set, so instances must come from create or the other methods
 * dereference null. Request signing goes through the caller's authorization callback, and upload
 * results return through MssUploadCallback, which wraps them in proxy types before the caller's
 * callback sees them.
 */
package com.meituan.sankuai.navisdk.shadow.proxy.mss;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.model.ClientConfig;
import com.meituan.android.mss.net.sign.SignAuthProvider;
import com.meituan.android.mss.utils.UploadUrlProvider;
import com.meituan.sankuai.navisdk.shadow.proxy.PutObjectRequestProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.PutObjectResultProxy;

@Keep
public class MssProxy {
    private MssClient mMss;

    public static MssProxy create(@NonNull Context context,
                                  @NonNull final MssAuthorizationCallbackProxy authorizationCallback,
                                  String appId) {

        MssProxy obj = new MssProxy();
        ClientConfig.Builder builder = new ClientConfig.Builder();
        // Every MssConfig.request call is forwarded to authorizationCallback with the same url,
        // and its answer is returned unchanged as the signing input.
        builder.setSigner(new SignAuthProvider(new MssConfig() {
            @Override
            public String request(String url) {
                return authorizationCallback.request(url);
            }
        }));
        // appId is used as the bucket name.
        builder.setBucket(appId);
        obj.mMss = MssClient.create(context, builder.build());
        return obj;
    }

    /**
     * Sets the upload host's environment for every client, so it is not tied to any MssProxy instance.
     */
    public static void setOnlineEnv(boolean isOnline){
        UploadUrlProvider.setEnvironment(isOnline ? 1 : 0);
    }

    public void cancelUpload() {
        mMss.cancelUpload();
    }

    public void putObject(@NonNull PutObjectRequestProxy request, @NonNull String uuid,
                          @NonNull MssCompletedCallbackProxy<PutObjectResultProxy, MssErrorProxy> callback) {

        MssUploadCallback callbackProxy = new MssUploadCallback(callback);
        // The request's filePath is passed separately as the upload source, and callbackProxy
        // turns the untyped results into PutObjectResultProxy or MssErrorProxy.
        mMss.upload(request.getPutObjectRequest(), request.getPutObjectRequest().filePath, callbackProxy);
    }
}
