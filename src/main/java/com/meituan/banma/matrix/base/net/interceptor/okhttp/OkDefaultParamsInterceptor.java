/*
 * Adds a fixed map of default parameters to each OkHttp request, unless the map is null or empty.
 * GET and HEAD requests get the defaults appended to the URL query through UrlUtils.appendQuery.
 * Other methods get them merged into the body when the body is absent, a FormBody or a
 * MultipartBody. Any other body type passes through unchanged.
 */
package com.meituan.banma.matrix.base.net.interceptor.okhttp;

import androidx.annotation.NonNull;

import com.meituan.banma.matrix.utils.UrlUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkDefaultParamsInterceptor implements Interceptor {
    /**
     * Held by reference, not copied, so changes the caller makes to the map apply to later
     * requests.
     */
    private Map<String, String> mParams;

    public OkDefaultParamsInterceptor(@NonNull Map<String, String> params) {
        this.mParams = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (this.mParams == null || this.mParams.isEmpty()) {
            return chain.proceed(request);
        }
        if ("GET".equalsIgnoreCase(request.method()) || "HEAD".equalsIgnoreCase(request.method())) {
            request = addGetParams(request);
        } else {
            request = addPostParams(request);
        }
        return chain.proceed(request);
    }

    private Request addPostParams(Request request) {
        Request request2;
        RequestBody body = request.body();
        int i;
        // The rebuilt request keeps the original method.
        if (body == null || body instanceof FormBody) {
            // The defaults go in first and the original fields after them, so both copies stay
            // when a key repeats. Defaults {a=1} with form b=2 give the body "a=1&b=2".
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : this.mParams.entrySet()) {
                // addEncoded takes the defaults as already encoded. The original fields come back
                // decoded from name() and value() and are encoded again by add.
                builder.addEncoded((String) entry.getKey(), (String) entry.getValue());
            }
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                for (int i2 = 0; i2 < formBody.size(); i2++) {
                    builder.add(formBody.name(i2), formBody.value(i2));
                }
            }
            request2 = request.newBuilder().method(request.method(), builder.build()).build();
        } else if (body instanceof MultipartBody) {
            // The rebuilt body is always multipart/form-data, whatever multipart type the original
            // had.
            MultipartBody.Builder builder2 = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry2 : this.mParams.entrySet()) {
                builder2.addFormDataPart((String) entry2.getKey(), (String) entry2.getValue());
            }
            MultipartBody multipartBody = (MultipartBody) body;
            // The original parts are appended after the default parts, in their original order.
            if (!(multipartBody.parts() == null || multipartBody.parts().size() == 0)) {
                i = 0;
                while (i < multipartBody.parts().size()) {
                    builder2.addPart(multipartBody.part(i));
                    i++;
                }
            }
            request2 = request.newBuilder().method(request.method(), builder2.build()).build();
        } else {
            // Other bodies, such as raw JSON, get no defaults.
            request2 = request;
        }
        return request2;
    }

    private Request addGetParams(Request request) {
        return request.newBuilder().url(UrlUtils.appendQuery(request.url().toString(), this.mParams)).build();
    }
}
