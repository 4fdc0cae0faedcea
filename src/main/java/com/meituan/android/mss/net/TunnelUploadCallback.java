package com.meituan.android.mss.net;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.model.ApiResult;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.UploadParams;
import com.sankuai.statictunnel.download.DownloadResult;
import com.sankuai.statictunnel.upload.UploadCallback;

/**
 * Hands a tunnel upload's end to the MssCallback: Venus answers are parsed as an ApiResult (as
 * VenusCallback does for retrofit), other protocols succeed on any 2xx answer (as PutObjectCallback).
 * A failure with an answer body is a service failure with its status, one without a client failure.
 */
public final class TunnelUploadCallback implements UploadCallback {
    private final TunnelUploader tunnel;
    private final MssCallback callback;

    public TunnelUploadCallback(TunnelUploader tunnel, MssCallback callback) {
        this.tunnel = tunnel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(DownloadResult result) {
        if (tunnel.serviceType != BaseRequest.SignType.Venus) {
            callback.onSuccess(new UploadParams());
            return;
        }
        ApiResult ret = ApiResult.parse(result.getData() == null ? new byte[0] : result.getData());
        if (ret.success) {
            callback.onSuccess(new UploadParams(ret));
        } else {
            TunnelUploader.reportError(null, new ServiceException(ret.errorType), callback);
        }
    }

    @Override
    public void onFailure(DownloadResult result) {
        if (result.getData() != null) {
            TunnelUploader.reportError(null, new ServiceException(result.getStatusCode(), result.getData()), callback);
        } else {
            TunnelUploader.reportError(new ClientException(result.getError()), null, callback);
        }
    }

    @Override
    public void onProgress(int total, long progress) {
        callback.onProgress(progress, total);
    }
}
