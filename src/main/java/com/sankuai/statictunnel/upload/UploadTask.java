package com.sankuai.statictunnel.upload;

import com.sankuai.statictunnel.LogAndMonitor.StaticTunnelLog;
import com.sankuai.statictunnel.Tunnel.OkHttpTunnel.OkHttpTunnelClient;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.ExceptionCodes;
import com.sankuai.statictunnel.common.RequestInfo;
import com.sankuai.statictunnel.download.DownloadResult;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends one UploadRequest's file through the tunnel client on an upload pool thread and tells
 * its callback how it went.
 */
public final class UploadTask implements Runnable {

    public interface UploadTaskCallback {
        void onSuccess(UploadRequest request, DownloadResult result);

        void onFailure(UploadRequest request, DownloadResult result);

        void onProgress(UploadRequest request, long progress, long total);
    }

    public final OkHttpTunnelClient client;
    public final UploadRequest request;
    public final TunnelConfig config;
    public UploadTaskCallback callback;

    public UploadTask(OkHttpTunnelClient client, UploadRequest request, TunnelConfig config) {
        this.client = client;
        this.request = request;
        this.config = config;
    }

    public final void setCallback(UploadTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        DownloadResult.DownloadResultBuilder builder = new DownloadResult.DownloadResultBuilder();
        try {
            RequestInfo info = new RequestInfo(request.url, request.filePath, request.method,
                    new HashMap<>(request.headers));
            if (request.dispatcher != null) {
                request.dispatcher.dispatch(info);
            }
            RequestBody body = UploadBodyFactory.create(request.filePath, request.contentType, config,
                    new FileRequestBody.ProgressListener() {
                        @Override
                        public void onProgress(long total, long progress) {
                            callback.onProgress(request, progress, total);
                        }
                    });
            try (Response response = client.execute2(info, body, request)) {
                builder.setStatusCode(response.code());
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    builder.setData(responseBody.bytes());
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(request, builder.build());
                    return;
                }
                builder.setError(new IOException("upload failed, http code:" + response.code()));
            }
        } catch (Exception e) {
            builder.setError(e);
            builder.setStatusCode(ExceptionCodes.toErrorCode(e));
            StaticTunnelLog.logException(e, "Task:" + request.hashCode() + " upload fail");
        }
        callback.onFailure(request, builder.build());
    }
}
