/*
 * Wraps either a string response or a thrown error from a request. Each factory sets only one
 * field. isSuccess is true only with no error and a non-null result, so ofResult(null) counts as a
 * failure.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

public final class RequestResult {

    public BaseResponse2<String> result;

    public Throwable error;

    public static RequestResult ofResult(BaseResponse2<String> result) {
        RequestResult requestResult = new RequestResult();
        requestResult.result = result;
        return requestResult;
    }

    public static RequestResult ofError(Throwable error) {
        RequestResult requestResult = new RequestResult();
        requestResult.error = error;
        return requestResult;
    }

    public final boolean isSuccess() {
        return error == null && result != null;
    }
}
