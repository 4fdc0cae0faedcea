/*
 * Adapts a Retrofit callback on ResponseWrapper into onSuccess and onFail: only a non-null wrapper
 * with code 0 reaches onSuccess with its data.
 */
package com.meituan.banma.monitor.net;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ICallback<T> implements Callback<ResponseWrapper<T>> {

    public abstract void onFail(ResponseErrorException rt);

    public abstract void onSuccess(T data);

    @Override
    public void success(ResponseWrapper<T> result, Response response) {
        if (result != null) {
            if (result.getCode() != 0) {
                // Nonzero server codes fail with the server's message; a null wrapper gets a
                // generic unknown-error message.
                onFail(new ResponseErrorException(result.getMsg()));
            } else {
                onSuccess(result.getData());
            }
        } else {
            onFail(new ResponseErrorException("未知错误"));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Transport, conversion and HTTP failures are turned into a message by the
        // RetrofitError-based constructor.
        onFail(new ResponseErrorException(error));
    }
}
