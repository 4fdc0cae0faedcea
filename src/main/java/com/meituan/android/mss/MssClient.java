package com.meituan.android.mss;

import android.content.Context;

import com.meituan.android.mss.model.ClientConfig;
import com.meituan.android.mss.net.MssUploadClient;
import com.meituan.android.mss.net.TunnelUploader;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.upload.UploadManager;
import com.meituan.android.mss.upload.UploadParams;
import com.meituan.android.mss.upload.UploadRequest;

/**
 * The object-store client: one config (signer, bucket, protocol, endpoint), its uploads run by an
 * UploadManager over the tunnel or the retrofit uploader.
 */
public final class MssClient {

    public final UploadManager uploadManager;

    private MssClient(Context context, ClientConfig config) {
        uploadManager = new UploadManager(TunnelUploader.create(context, config),
                new MssUploadClient(context, config.getSigner(), config));
    }

    public static MssClient create(Context context, ClientConfig config) {
        return new MssClient(context, config);
    }

    public void upload(UploadRequest request, String filePath, MssCallback<UploadParams, MssError> callback) {
        uploadManager.upload(request, filePath, callback);
    }

    /** Drops the uploads still waiting for a slot; running ones finish. */
    public void cancelUpload() {
        uploadManager.waitingCells.clear();
    }
}
