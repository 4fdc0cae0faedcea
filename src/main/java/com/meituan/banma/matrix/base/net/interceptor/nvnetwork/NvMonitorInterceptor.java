/*
 * Tags each request with its host and path as the cat command, then rewrites the response's status
 * code into a business status. A 2xx response with no body becomes -5. A body that is a JSON
 * object with a primitive "code" field uses that code as the status. A 2xx body without such a
 * field becomes -7, and a non-2xx response without one keeps its HTTP status.
 */
package com.meituan.banma.matrix.base.net.interceptor.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Interceptor2;
import com.dianping.nvnetwork.NetworkResponse;
import com.google.gson.JsonElement;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.utils.UrlUtils;

import java.nio.charset.Charset;

import okhttp3.MediaType;

public class NvMonitorInterceptor implements Interceptor2 {
    @Override
    public NetworkResponse intercept(Interceptor2.Chain chain) {
        Interceptor2.Chain chainProceeder = chain;
        Request request = chainProceeder.request();
        String netArch = UrlUtils.getHostAndPath(request.url());
        NetworkResponse response = chainProceeder.proceed(request.newBuilder().catCommand(netArch).build());
        int status = response.statusCode();
        byte[] bytes = response.result();
        // Anything outside 200..299 counts as an HTTP error; for example 304 / 100 = 3.
        boolean isHttpError = status / 100 != 2;
        if (bytes == null || bytes.length == 0) {
            // -5: successful response without content
            if (!isHttpError) {
                status = -5;
            }
        } else {
            MediaType mediaType = null;
            String contentType = (String) response.headers().get("Content-Type");
            if (!TextUtils.isEmpty(contentType)) {
                mediaType = MediaType.parse(contentType);
            }
            Charset charset = Charset.forName("UTF-8");
            if (mediaType != null) {
                charset = mediaType.charset(charset);
            }
            JsonElement jsonElement = IotJson.parse(new String(bytes, charset));
            boolean hasCodeInContent = false;
            // Each check guards the next one: a null parse result, a non-object or a missing
            // "code" all skip the override.
            if (!(jsonElement == null || !jsonElement.isJsonObject() || jsonElement.getAsJsonObject().get("code") == null)) {
                JsonElement codeElement = jsonElement.getAsJsonObject().get("code");
                if (codeElement.isJsonPrimitive()) {
                    // A code in the body overrides even an HTTP error status, so a 500 with
                    // {"code":1001} is reported as 1001.
                    status = codeElement.getAsInt();
                    hasCodeInContent = true;
                }
            }
            // -7: successful response without a "code" field
            if (!hasCodeInContent && !isHttpError) {
                status = -7;
            }
        }
        // Only the status code changes; the headers and body bytes are kept as they are.
        NetworkResponse.Builder builder = response.newBuilder();
        builder.statusCode(status);
        return builder.build();
    }
}
