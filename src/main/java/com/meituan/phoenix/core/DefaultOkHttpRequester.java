/*
 * Concrete standalone requester in which the source request and the response are OkHttp's own
 * objects, so mapping in and out is a cast or a pass-through.
 */
package com.meituan.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.phoenix.base.AbstractOkHttpRequester;
import com.meituan.phoenix.data.RequestResult;

import okhttp3.Request;
import okhttp3.Response;

public final class DefaultOkHttpRequester extends AbstractOkHttpRequester<Object, Object> {


    public DefaultOkHttpRequester(Context context, @NonNull RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    @Override
    public final RequestResult toResult(@NonNull Object oResponseOriOri) {
        // The cast relies on the object coming from wrapResponse, which returns the OkHttp
        // response unchanged.
        Response oResponseOri = (Response) oResponseOriOri;
        RequestResult result = new RequestResult();
        result.success = oResponseOri.isSuccessful();
        result.code = oResponseOri.code();
        return result;
    }

    @Override
    public final Request buildRequest(Object srcRequest) {
        // An argument that is not a Request fails here with ClassCastException.
        return (Request) srcRequest;
    }

    @Override
    public final Object wrapResponse(okhttp3.Response response, Object srcRequest) {
        return response; // OkHttp 的响应就是其原对象
    }
}
