/*
 * Rewrites the status code of each response the chain emits, folding a numeric code field from a
 * JSON body into it when the HTTP status is 200. Bodies are decoded with BodyDecoder using the
 * Content-Type charset and the Content-Encoding. Responses whose declared media subtype is not
 * json pass through untouched.
 */
package com.sankuai.sailor.infra.base.network.interceptor.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.NetworkResponse;
import com.google.gson.JsonElement;
import com.sankuai.sailor.infra.base.network.util.BodyDecoder;
import com.squareup.okhttp.MediaType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import rx.Observable;
import rx.functions.Func1;

public final class ResponseCodeInterceptor implements RxInterceptor {
    @Override
    public final Observable<NetworkResponse> intercept(Chain chain) {
        final Request request = chain.request();
        final String url = request.url();
        return chain.proceed(request).map(new Func1<NetworkResponse, NetworkResponse>() {
            @Override
            public final NetworkResponse call(NetworkResponse response) {

                int statusCode = response.statusCode();
                boolean statusError = statusCode / 100 != 2;
                boolean bodyErrorCode = false;
                // Only an exact 200 is remapped at the end; other statuses such as 201 or 500 keep
                // their HTTP value even when a code is read here.
                int code = statusCode;
                byte[] body = response.result();
                // An empty body with a 2xx status gets code -99999, which a 200 response then
                // carries as its status unchanged.
                if (body == null || body.length == 0) {
                    if (!statusError) {
                        code = -99999;
                    }
                } else {
                    String contentType = response.headers().get("Content-Type");
                    MediaType mediaType = null;
                    if (!TextUtils.isEmpty(contentType)) {
                        mediaType = MediaType.parse(contentType);
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // With no Content-Type header the body is still parsed as JSON in UTF-8; only
                    // a declared non-json subtype returns early.
                    if (mediaType != null) {
                        charset = mediaType.charset(charset);
                        String subType = mediaType.subtype();
                        if (!TextUtils.equals(subType, "json")) {
                            return response;
                        }
                    }
                    String encoding = response.headers().get("Content-Encoding");
                    JsonElement json = BodyDecoder.parseJson(BodyDecoder.decodeBody(body, charset, encoding));
                    if (json != null && json.isJsonObject()) {
                        JsonElement codeJson = json.getAsJsonObject().get("code");
                        // A code that is a primitive but not numeric makes getAsInt throw, which
                        // reaches the subscriber as an error.
                        if (codeJson != null && codeJson.isJsonPrimitive()) {
                            code = codeJson.getAsInt();
                            bodyErrorCode = true;
                        }
                    }
                    // A 2xx body with no usable code, such as a JSON array, becomes -99998.
                    if (!bodyErrorCode && !statusError) {
                        code = -99998;
                    }
                }
                // on HTTP 200, move codes from the body out of the HTTP status range
                if (statusCode == 200) {
                    // Body codes 0 to 9999 gain 10000 (0 becomes 10000, 401 becomes 10401), -1 to
                    // -9999 lose 10000 (-1 becomes -10001), and anything else, such as 20000 or
                    // -99998, is used as is.
                    if (code >= 0 && code < 10000) {
                        statusCode = code + 10000;
                    } else if (code > -10000 && code < 0) {
                        statusCode = code - 10000;
                    } else {
                        statusCode = code;
                    }
                }
                NetworkResponse.Builder builder = response.newBuilder();
                builder.statusCode(statusCode);
                return builder.build();
            }
        });
    }
}
