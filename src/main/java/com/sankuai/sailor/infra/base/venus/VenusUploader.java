/*
 * Uploads the image behind a local id through an MssClient from VenusClientFactory and reports a
 * VenusResult to VenusUploadCallback. upload checks the id and resolves it to a file, then
 * uploadFile reads the image dimensions, builds the client and starts the upload. Results arrive
 * through the MssConverter callbacks, or at once when validation, client creation or setup fails.
 * Missing settings fall back at call time: tokenKey, bizName and appId, and through the factory
 * also token, host and token type. Those fallbacks are written back into the fields.
 */
package com.sankuai.sailor.infra.base.venus;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.dianping.titans.utils.LocalIdUtils;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.MssConverter;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.UploadParams;
import com.meituan.android.mss.upload.UploadRequest;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import java.io.File;

public final class VenusUploader {

    public int tokenType;
    public String host;
    public String token;
    public final String localId;
    public String appId;
    public final String signatureUrl;
    public String tokenKey;
    public String bizName;

    /**
     * Starts with token type 3 and an empty tokenKey, so upload falls back to the default key.
     */
    public VenusUploader(String localId, String signatureUrl, String host, String token) {
        this.appId = "";
        this.localId = localId;
        this.signatureUrl = signatureUrl;
        this.bizName = "courier";
        this.tokenKey = "";
        this.host = host;
        this.token = token;
        this.tokenType = 3;
    }

    /**
     * Leaves tokenType at 0 and host and token null. The factory then uses the login token with
     * type 3 and the built base URL.
     */
    public VenusUploader(String appId, String localId, String signatureUrl, String bizName, String tokenKey) {
        this.appId = appId;
        this.localId = localId;
        this.signatureUrl = signatureUrl;
        this.bizName = bizName;
        this.tokenKey = tokenKey;
    }

    public final void upload(VenusUploadCallback callback) {

        String localId = this.localId;
        if (!LocalIdUtils.isValid(localId)) {
            VenusResult venusResult = VenusResult.fail(0, 0, this.localId, "invalid localId");
            callback.onResult(venusResult);
            return;
        }
        // An empty tokenKey is replaced by a fixed key before the file lookup, and that key stays
        // in the field.
        if (TextUtils.isEmpty(this.tokenKey)) {
            ServiceProvider.getDebugConfig();
            tokenKey = "sailor_d_privacy_token";
        }
        Logan.w(" localId " + localId + " " + this.tokenKey, 35, new String[]{"uploadPhoto"});
        File dcim = LocalIdUtils.getFile(localId, this.tokenKey);

        if (dcim == null || !dcim.exists() || !dcim.isFile()) {
            VenusResult venusResult = VenusResult.fail(0, 0, this.localId, "invalid localId");
            callback.onResult(venusResult);
            return;
        }

        uploadFile(dcim.getAbsolutePath(), callback);
    }


    public final void uploadFile(String filePath, VenusUploadCallback callback) {

        try {
            // 加载图片配置信息
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so no pixel memory is allocated. If decoding fails,
            // outWidth and outHeight are -1, and those values go into the results.
            options.inJustDecodeBounds = true;
            // 加载文件分辨率
            BitmapFactory.decodeFile(filePath, options);

            final int height = options.outHeight;
            final int width = options.outWidth;
            // A bizName that is null or empty becomes "courier", and the upload request is tagged
            // with that name.
            if (TextUtils.isEmpty(this.bizName)) {
                this.bizName = "courier";
            }
            final UploadRequest request = new UploadRequest(this.bizName, null);
            // Turns a null appId into "" before it reaches the auth provider.
            if (TextUtils.isEmpty(this.appId)) {
                this.appId = "";
            }
            String appId = this.appId;
            String host = this.host;
            String token = this.token;
            String signatureUrl = this.signatureUrl;
            MssClient client = VenusClientFactory.createClient(this.tokenType, appId, host, token, signatureUrl);
            // Null means neither a token nor a signature URL was available; the measured
            // dimensions are still reported.
            if (client == null) {
                VenusResult venusResult = VenusResult.fail(width, height, localId,
                        "invalid mss client,please check login token or signature url");
                callback.onResult(venusResult);
                return;
            }

            // Completion is asynchronous; exactly one of onSuccess or onFailure delivers the
            // result for this request.
            client.upload(request, filePath, new MssConverter() {
                @Override
                public final void onSuccess(Object o) {
                    String url = ((UploadParams) o).model.link;
                    VenusResult venusResult = VenusResult.success(width, height, VenusUploader.this.localId, url);
                    Logan.w(" success reuslt " + venusResult, 35, new String[]{"uploadPhoto"});
                    callback.onResult(venusResult);
                }

                @Override
                public final void onFailure(Object o) {
                    MssError mssError = (MssError) o;
                    final ServiceException serviceException = mssError.serverError;
                    // A server-side error code is preferred. Without one, the client error's
                    // exception message becomes the errorInfo.
                    String code = (serviceException != null) ? serviceException.getCode() : mssError.clientError.getThrowable().getMessage();
                    VenusResult venusResult = VenusResult.fail(width, height, VenusUploader.this.localId, code);
                    Logan.w(" fail reuslt " + venusResult, 35, new String[]{"uploadPhoto"});
                    callback.onResult(venusResult);
                }
            });
        } catch (Exception e) {
            VenusResult venusResult = VenusResult.fail(0, 0, localId, e.getMessage());
            callback.onResult(venusResult);
            ExceptionReporter.reportException(VenusUploader.class, e);
        }
    }

    /**
     * Receives every outcome of upload and uploadFile, successes and failures alike.
     */
    public interface VenusUploadCallback {
        void onResult(VenusResult venusResult);
    }
}
