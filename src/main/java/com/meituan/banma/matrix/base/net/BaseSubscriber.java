/*
 * Adapts an RxJava subscriber of BaseBanmaResponse into two callbacks. onNext sends responses
 * accepted by checkResponse to onRequestSuccess, and turns the others into a BanmaNetError built
 * from their code and message. onError maps Gson parse and Retrofit conversion failures to a parse
 * error, and anything else to a generic error, before logging the throwable.
 */
package com.meituan.banma.matrix.base.net;

import com.google.gson.JsonParseException;
import com.meituan.banma.base.common.log.LogUtils;
import com.sankuai.meituan.retrofit2.exception.ConversionException;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<BaseBanmaResponse<T>> {
    private static final String TAG = "BaseSubscriber";

    public abstract void onRequestFailed(BanmaNetError error);

    public abstract void onRequestSuccess(int code, String msg, T data);

    @Override
    public void onCompleted() {
        LogUtils.d(TAG, "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        BanmaNetError error;
        if (e instanceof JsonParseException || e instanceof ConversionException) {
            error = BanmaNetError.getParseError();
        } else {
            error = BanmaNetError.getGenericError();
        }
        onRequestFailed(error);
        LogUtils.et(TAG, e);
    }

    public boolean checkResponse(BaseBanmaResponse<T> response) {
        // The default success rule is code 0; subclasses may override it.
        return response.code == 0;
    }

    @Override
    public void onNext(BaseBanmaResponse<T> response) {
        if (checkResponse(response)) {
            onRequestSuccess(response.code, response.msg, response.data);
        } else {
            onRequestFailed(new BanmaNetError(response.code, response.msg));
        }
    }
}
