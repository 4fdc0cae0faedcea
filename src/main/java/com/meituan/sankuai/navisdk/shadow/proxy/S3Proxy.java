package com.meituan.sankuai.navisdk.shadow.proxy;

import android.content.Context;

import androidx.annotation.Keep;

import com.dianping.monitor.impl.MonitorUtils;
import com.meituan.sankuai.navisdk.shadow.proxy.mss.MssAuthorizationCallbackProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.mss.MssCompletedCallbackProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.mss.MssErrorProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.mss.MssProxy;

/**
 * Uploads the SDK's files to the object store through the host's MSS client.
 */
@Keep
public class S3Proxy {

    @Keep
    public interface S3UploadResultListener {
        void onUploadSuccess();

        void onUploadFail(String errorMsg);
    }

    private static final S3Proxy INSTANCE = new S3Proxy(null);

    private final MssProxy mss;

    private S3Proxy(MssProxy mss) {
        this.mss = mss;
    }

    public static S3Proxy getInstance() {
        return INSTANCE;
    }

    /**
     * A client of the online store that signs its requests through authorization.
     */
    public S3Proxy createOnline(Context context, MssAuthorizationCallbackProxy authorization, String appId) {
        MssProxy.setOnlineEnv(true);
        return new S3Proxy(MssProxy.create(context, authorization, appId));
    }

    public void uploadFileToS3(String bucket, String objectKey, String filePath, final S3UploadResultListener listener) {
        if (mss == null) {
            listener.onUploadFail("no object store client");
            return;
        }
        mss.putObject(new PutObjectRequestProxy(bucket, objectKey, filePath),
                MonitorUtils.getDeviceUuid(AppProxy.getContext()),
                new MssCompletedCallbackProxy<PutObjectResultProxy, MssErrorProxy>() {
                    @Override
                    public void onSuccess(PutObjectResultProxy result) {
                        listener.onUploadSuccess();
                    }

                    @Override
                    public void onFailure(MssErrorProxy error) {
                        listener.onUploadFail(String.valueOf(error));
                    }
                });
    }
}
