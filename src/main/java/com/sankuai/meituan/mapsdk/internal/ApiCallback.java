/*
 * Adapts network channel callbacks into one handleResult(retCode, respData) call per search
 * request. Failures and non-200 responses become an MTMapException, which is logged with the
 * stored url and request and then reported with null data. A 200 response passes the data on with
 * an offset code.
 */
package com.sankuai.meituan.mapsdk.internal;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.meituan.android.httpdns.HttpDnsUtils;
import com.sankuai.meituan.mapfoundation.starship.NetworkChannel;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Subclasses implement only handleResult; both channel entry points are final, so each outcome
 * goes through the mapping below.
 */
public abstract class ApiCallback<R> implements NetworkChannel.Callback2<R> {
    public final Object request;
    public final String url;

    public ApiCallback(String url, Object request) {
        this.url = url;
        this.request = request;
    }

    @Override
    public final void onFailure(Exception exception) {
        Throwable cause = exception.getCause();
        MTMapException mtException;
        // ApiException2 must be tested before IOException because it extends IOException and would
        // otherwise land in the 1810 branch.
        if (cause instanceof ApiException2) {
            ApiException2 apiException = (ApiException2) cause;
            mtException = new MTMapException(DataServiceUtils.offsetErrorCode(apiException.getCode()), "", apiException.getErrorMessage());
        } else if (cause instanceof IOException) {
            mtException = new MTMapException(1810, "", exception.toString());
        } else {
            mtException = new MTMapException(1890, "", exception.toString());
        }
        HttpDnsUtils.logSearchError(url, request, mtException);
        handleResult(mtException.getCode(), null);
    }

    @Override
    public final void onResponse(int retCode, Map<String, Object> meta, R respData) {
        // Any status other than 200 is reported as the error code itself, with no data handed on.
        if (retCode != HttpURLConnection.HTTP_OK) {
            MTMapException mtException = new MTMapException(retCode);
            HttpDnsUtils.logSearchError(url, request, mtException);
            handleResult(mtException.getCode(), null);
            return;
        }
        handleResult(DataServiceUtils.offsetErrorCode(retCode), respData);
    }

    public abstract void handleResult(int retCode, Object respData);
}
