/*
 * Adds a fixed set of default parameters to each request passing through an Interceptor2 chain,
 * unless the map is null or empty. intercept sends GET requests to addGetParams, which appends the
 * defaults to the URL query. All other methods go to addPostParams, which merges the defaults into
 * the body according to the body's form. isEmptyBody decides whether a body counts as absent, and
 * the one map given to the constructor is reused for every request.
 */
package com.meituan.banma.matrix.base.net.interceptor.nvnetwork;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Interceptor2;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.util.FormBody2;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.utils.IOUtils;
import com.meituan.banma.matrix.utils.UrlUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NvDefaultParamsInterceptor implements Interceptor2 {
    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String TAG = "NvDefaultParamsInterceptor";
    /**
     * Held by reference, not copied, so changes the caller makes to the map show up on the next
     * request.
     */
    private HashMap<String, String> mParams;

    public NvDefaultParamsInterceptor(@NonNull HashMap<String, String> params) {
        this.mParams = params;
    }

    /**
     * Handles four cases. An empty body becomes a new FormBody2 holding only the defaults. A
     * FormBody2 body gets the defaults merged into its own parameter map. A body whose
     * Content-Type is not url-encoded form passes through unchanged. A url-encoded stream body is
     * read fully and gets the defaults appended as text.
     */
    private Request addPostParams(Request request) {
        InputStream body = request.input();
        if (isEmptyBody(body)) {
            request.headers().put("Content-Type", FORM_CONTENT_TYPE);
            return request.newBuilder().input(new FormBody2(mParams)).build();
        } else if (body instanceof FormBody2) {
            ((FormBody2) body).params.putAll(mParams);
            return request.newBuilder().input(body).build();
        } else if (!FORM_CONTENT_TYPE.equals(request.headers().get("Content-Type"))) {
            return request;
        } else {
            try {
                // append the default params to the existing url-encoded form body
                ByteArrayOutputStream oldBout = new ByteArrayOutputStream();
                IOUtils.copy(body, oldBout);
                // The leading "&" joins the defaults to the old body. With body "x=9" and defaults
                // {a=1, b=2}, the result is "x=9&a=1&b=2", in the map's iteration order. Keys and
                // values are written as they are, without URL encoding.
                StringBuilder newBody = new StringBuilder("&");
                Iterator<Map.Entry<String, String>> i = this.mParams.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry<String, String> entry = i.next();
                    newBody.append((String) entry.getKey());
                    newBody.append("=");
                    newBody.append((String) entry.getValue());
                    // The separator is written only between entries, so the text never ends with
                    // "&".
                    if (i.hasNext()) {
                        newBody.append("&");
                    }
                }
                oldBout.write(newBody.toString().getBytes("UTF-8"));
                // copy has consumed the old stream, so the request needs a fresh stream over the
                // old bytes plus the appended defaults.
                return request.newBuilder().input(new ByteArrayInputStream(oldBout.toByteArray())).build();
            } catch (Exception e) {
                // If reading or encoding fails, the error is logged and the request is returned
                // without the defaults.
                LogUtils.et(TAG, e);
                return request;
            }
        }
    }

    private Request addGetParams(Request request) {
        return request.newBuilder().url(UrlUtils.appendQuery(request.url(), this.mParams)).build();
    }

    @Override
    public NetworkResponse intercept(Interceptor2.Chain chain) {
        Interceptor2.Chain chainProceeder = chain;
        Request request = chainProceeder.request();
        if (this.mParams == null || this.mParams.isEmpty()) {
            return chainProceeder.proceed(request);
        }
        if ("GET".equalsIgnoreCase(request.method())) {
            request = addGetParams(request);
        } else {
            request = addPostParams(request);
        }
        return chainProceeder.proceed(request);
    }

    /**
     * A body counts as empty when it is null or when available() reports zero bytes. An
     * IOException also counts as empty, which makes addPostParams replace the body with a form of
     * the defaults.
     */
    private boolean isEmptyBody(InputStream body) {
        boolean empty = true;
        if (body == null) {
            return true;
        }
        try {
            if (body.available() != 0) {
                empty = false;
            }
            return empty;
        } catch (IOException e) {
            LogUtils.et(TAG, e);
            return true;
        }
    }
}
