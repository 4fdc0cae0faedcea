/*
 * Sends one file per call through the static tunnel's upload manager instead of through Retrofit.
 * create copies the config and its protocol and sets up a tunnel configuration. startUpload then
 * builds the URL, method and headers the same way MssUploadClient does and wraps them in a
 * RequestInfo. It hands the file to the tunnel with a dispatcher that signs each request and a
 * callback that reports the result.
 */
package com.meituan.android.mss.net;

import android.content.Context;
import android.net.Uri;

import com.meituan.android.mss.model.ClientConfig;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.UploadCell;
import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.utils.UrlEncoding;

import java.util.HashMap;

public final class TunnelUploader {
    /**
     * Set by create; each upload reads the request factory and signer from it.
     */
    public ClientConfig config;
    public com.sankuai.statictunnel.Tunnel.TunnelConfig tunnelConfig;
    /**
     * Copied from the config's protocol at create time, so a later change to the config does not
     * switch the protocol.
     */
    public BaseRequest.SignType serviceType;

    /**
     * Wraps the client-side and service-side exceptions into one MssError and hands it to the
     * callback's onFailure.
     */
    public static void reportError(final ClientException clientException, final ServiceException serviceException,
                                   final MssCallback callback) {
        final MssError error = new MssError(clientException, serviceException);
        callback.onFailure(error);
    }

    public static TunnelUploader create(Context context, ClientConfig config) {
        context.getApplicationContext();
        final TunnelUploader tunnel = new TunnelUploader();
        tunnel.config = config;
        tunnel.serviceType = config.getProtocol();
        final com.sankuai.statictunnel.Tunnel.TunnelConfig tunnelConfig = new com.sankuai.statictunnel.Tunnel.TunnelConfig();
        {
            // Allows up to five concurrent downloads and five uploads, and turns off CDN recovery,
            // HTTP DNS and Raptor reporting.
            tunnelConfig.setMaxDownloadConcurrent(5);
            tunnelConfig.maxUploadConcurrent = 5;
            tunnelConfig.setBizIdToS3();
            tunnelConfig.setUseCDNRecovery(false);
            tunnelConfig.setUseHttpDNS(false);
            tunnelConfig.disableRaptorUpload();
        }
        tunnel.tunnelConfig = tunnelConfig;
        return tunnel;
    }

    public final void startUpload(final UploadCell cell, final MssCallback callback) {
        // A new dispatcher is made for each upload, bound to this uploader so that signing uses
        // its current config.
        TunnelRequestDispatcher dispatcher = new TunnelRequestDispatcher(this);
        final com.meituan.android.mss.upload.UploadRequest request = cell.request;
        ClientConfig config = this.config;
        String rootUrl = config.requestFactory.getUrl(this.serviceType);
        String fileName = "";
        // The content type is looked up from the file path's extension; it stays "" when the cell
        // has no request.
        if (request != null && UrlEncoding.isNullOrEmpty("")) {
            fileName = request.filePath;
            fileName = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(android.webkit.MimeTypeMap.getFileExtensionFromUrl(fileName));
        }

        String url;
        // Venus targets root/bucket and S3Plus targets root/bucket/objectKey, the same as
        // MssUploadClient.upload.
        if (serviceType == BaseRequest.SignType.Venus) {
            url = rootUrl + "/" + request.bucket;
        } else {
            url = rootUrl + "/" + request.bucket + "/" + request.objectKey;
        }

        String method = "GET";
        // Uploads use PUT for S3Plus and POST for Venus; the Venus URL also gets isHttps and, when
        // the object key is present, filename query parameters.
        if (request != null) {

            method = "PUT";
            if (serviceType == BaseRequest.SignType.Venus) {
                method = "POST";
                Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("isHttps", config.isReady() + "");
                if (!UrlEncoding.isNullOrEmpty(request.objectKey)) {
                    builder.appendQueryParameter("filename", request.objectKey);
                }

                url = builder.build().toString();
            }
        }
        HashMap headers = new HashMap();
        com.sankuai.statictunnel.common.RequestInfo info = new com.sankuai.statictunnel.common.RequestInfo(url, fileName, method, headers);
        // The cell's headers are copied in, so later changes to cell.headers do not reach this
        // request.
        info.headers.putAll(cell.headers);
        // The wrapper is backed by the RequestInfo, so its getters read from it: getRequestUrl
        // returns the host field, getRequestBody the method and getContentType the path field.
        TunnelResponseInfo info2 = new TunnelResponseInfo(info);
        // The manager is the shared instance for this tunnelConfig; the upload starts at once and
        // its result reaches callback through TunnelUploadCallback.
        new com.sankuai.statictunnel.upload.UploadRequest.Builder()
                .setManager(com.sankuai.statictunnel.upload.UploadManager.getInstance(tunnelConfig))
                .setUrl(info2.getRequestUrl())
                .setHeaders(info2.getHeaders())
                .setFilePath(cell.getFilePath())
                .setContentType(info2.getContentType())
                .setMethod(info2.getRequestBody())
                .setDispatcher(dispatcher)
                .setCallback(new TunnelUploadCallback(this, callback))
                .build().start();
    }


}
