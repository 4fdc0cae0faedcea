/*
 * Subscribes to a request that emits a response wrapper and turns the outcome into one of two
 * callbacks. onNext sends a response that passes checkResponse to onRequestSuccess, and any other
 * response to onRequestFailed with the server's code and message. onError maps a thrown exception
 * to a BaseNetError by its class before calling onRequestFailed.
 */
package com.meituan.banma.smarthelmet.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonParseException;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.bluetooth.BluetoothContext;
import com.meituan.banma.smarthelmet.HelmetManager;
import com.sankuai.meituan.retrofit2.exception.ConversionException;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import java.io.IOException;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<BaseResponse2<T>> {

    private static final String TAG = "BaseSubscriber";


    /**
     * 默认网络请求成功返回的处理
     *
     * @param t t
     * @return 业务码是否为0
     */
    public boolean checkResponse(BaseResponse2<T> t) {
        // Only reached with a non-null response from onNext; subclasses may override it to accept
        // other codes.
        return t.code == 0;
    }

    @Override
    public void onCompleted() {
        LogUtils.d(TAG, "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        int type = BaseNetError.TYPE_GENERIC;
        int errCode = BaseNetError.CODE_EXCEPTION;

        String errorMsg;
        if (e instanceof JsonParseException || e instanceof ConversionException) {
            type = BaseNetError.TYPE_PARSE;
            errCode = BaseNetError.CODE_JSON_PARSE_FAIL;
            errorMsg = HelmetManager.getInstance().getSailorHelmetConfig().getText("helmet_data_parsing_error_toast", "Failed to load content. Please try again later.");
        } else {
            if (e instanceof IOException) {
                type = BaseNetError.TYPE_NETWORK;
            }
            if (e instanceof Exception) {
                errCode = BaseNetError.getExceptionCode((Exception) e);
            }
            errorMsg = HelmetManager.getInstance().getSailorHelmetConfig().getText("common_server_error_toast", "Network error. Please try again later.");
            // In debug builds any failure not mapped to TYPE_NETWORK, a null one included, is
            // rethrown here, so onRequestFailed and the log line below are skipped.
            if (AppUtils.isDebug(BluetoothContext.get()) && BaseNetError.TYPE_NETWORK != type) {
                throw new RuntimeException(e);
            }
        }

        onRequestFailed(new BaseNetError(type, errCode, errorMsg), null);
        LogUtils.e(TAG, e);
    }

    @Override
    public void onNext(BaseResponse2<T> t) {
        if (t == null) {
            // A null response has no class to match, so onError reports it as TYPE_GENERIC with
            // code -599.
            onError(null);
            return;
        }
        if (checkResponse(t)) {
            onRequestSuccess(t);
        } else {
            // The two-argument constructor leaves the type at TYPE_API, and the full response is
            // passed along for fields beyond code and msg.
            onRequestFailed(new BaseNetError(t.code, t.msg), t);
        }
    }

    /**
     * 请求成功返回的处理
     *
     * @param t t
     */
    public abstract void onRequestSuccess(@NonNull BaseResponse2<T> t);

    /**
     * 请求失败处理:请求失败分为网络连接错误和业务错误
     *
     * @param baseNetError error
     * @param t            全量网络返回结果,可能为 null
     */
    public abstract void onRequestFailed(BaseNetError baseNetError, @Nullable BaseResponse2<T> t);

}
