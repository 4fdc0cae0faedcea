/*
 * Turns a Venus upload response into an MssCallback result, and also stores a loaded GIF on a
 * KeetaDesignLoadingIPView, handles logout as an Rx action, and acts as a task whose execute
 * throws. For uploads, a transport failure becomes a client-side error. Otherwise the whole body
 * is read and parsed into an ApiResult, then reported as success with UploadParams or as a
 * service-side error carrying the result's error type.
 */
package com.meituan.android.mss.net;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.meituan.android.mss.model.ApiResult;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.UploadParams;
import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.utils.LogUtils2;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.keetadesign.view.KeetaDesignLoadingIPView;
import com.sankuai.sailor.security.SecurityManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One class serves several unrelated callbacks. The expected type of owner depends on the method:
 * KeetaDesignLoadingIPView for b, CourierManageModel for call_2, MssCallback for onFailure and onResponse.
 */
public final class VenusCallback implements com.sankuai.meituan.retrofit2.Callback, rx.functions.Action1, com.bumptech.glide.request.RequestListener,
        com.sankuai.xm.login.net.taskqueue.base.Task {
    /**
     * Set once; each method casts it to the type it needs, so a wrong owner fails at the cast.
     */
    public final Object owner;

    public VenusCallback(Object owner) {
        this.owner = owner;
    }


    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        Integer resId = (Integer) model;
        // Logs the Glide error under a "KeetaDesignLoadingIPView" prefix; returning false lets
        // Glide go on with its usual failure handling for the target.
        com.dianping.codelog.Utils.SLLogger.warn(ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("KeetaDesignLoadingIPView ")), e);
        return false;
    }

    /**
     * resource must be a GifDrawable. It is kept on the view.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        Integer resId = (Integer) model;
        com.bumptech.glide.load.resource.gif.GifDrawable loadingDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
        ((KeetaDesignLoadingIPView) owner).loadingDrawable = loadingDrawable;
        // Returning false lets Glide still hand the resource to the target as usual.
        return false;
    }


    /**
     * On logout, clears the cached courier JSON, sets the current courier's work status to 0
     * before dropping it, empties the stored cache and pauses the security manager.
     */
    @Override
    public void call(Object value) {
        User user = (User) value;
        CourierManageModel courierManageModel = (CourierManageModel) owner;
        courierManageModel.courierInfoJson = null;
        if (courierManageModel.courier != null) {
            courierManageModel.courier.setWorkStatus(0);
            courierManageModel.courier = null;
        }
        //本地存储数据清空
        CourierCipStorage.getInstance().put("courier_info_storage_cache", "");

        SecurityManager.getInstance().pause();

        // The log reads both values back, so after the steps above it should show null and an
        // empty string.
        com.dianping.codelog.Utils.SLLogger.warn("CourierManageModel", "observeLogout courierInfoJson=" + courierManageModel.courierInfoJson + " courierInfoSP=" + CourierCipStorage
                .getInstance().getString("courier_info_storage_cache", ""));
    }

    @Override
    public void execute() {
        // The login channel's task kind: nothing creates it and its channel type has no home.
        throw new UnsupportedOperationException("login channel task");
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The Throwable becomes a client-side error with no service exception, covering both
        // transport failures and body read errors.
        ClientException clientException = new ClientException(t);
        MssError error = new MssError(clientException, null);
        ((MssCallback) owner).onFailure(error);
    }

    @Override
    public void onResponse(Call call, Response resp) {
        // Reads the whole body into memory in 1 KB chunks. A null body leaves nothing read,
        // and that is still parsed; a read error is reported as a client-side failure.
        ResponseBody2 body = (ResponseBody2) resp.body();
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        if (body != null) {
            InputStream inputStream = body.byteStream();
            if (inputStream != null) {
                try {
                    byte[] bytes = new byte[1024];
                    int run;
                    // read returns -1 at the end of the stream; the loop stops on any count that
                    // is not above zero.
                    while ((run = inputStream.read(bytes, 0, bytes.length)) > 0) {
                        bout.write(bytes, 0, run);
                    }
                } catch (IOException e) {
                    // The read error goes through onFailure and the return skips parsing, so the
                    // owner is told only once.
                    onFailure(call, e);
                    return;
                } finally {
                    // The stream is closed on both the normal and the error path; an error while
                    // closing is ignored.
                    try {
                        inputStream.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        // Decodes the body with the platform default charset for the log line only; parsing works
        // on the raw bytes.
        LogUtils2.logWarning("MssRetrofitTunnel", "venus resp:" + new String(bout.toByteArray()));
        ApiResult ret = ApiResult.parse(bout.toByteArray());
        if (ret.success) {
            ((MssCallback) owner).onSuccess(new UploadParams(ret));
        } else {
            ClientException clientException = null;
            // A failed result becomes a service-side error built from ret.errorType, with no
            // client-side exception.
            ServiceException serviceException = new ServiceException(ret.errorType);
            MssError error = new MssError(clientException, serviceException);
            ((MssCallback) owner).onFailure(error);
        }
    }
}
