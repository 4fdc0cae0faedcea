package com.meituan.banma.matrix.base.net.interceptor.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.e;
import com.dianping.nvnetwork.f0;
import com.dianping.nvnetwork.o0;
import com.google.gson.JsonElement;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.utils.UrlUtils;

import java.nio.charset.Charset;

import okhttp3.MediaType;

/**
 * Replaces the response status with a code used for monitoring: the body's "code" when present,
 * otherwise the HTTP status on errors, or -5/-7 on success.
 */
public class NvMonitorInterceptor implements e {
    @Override
    public f0 intercept(e.a_2 chain) {
        o0.b chainProceeder = (o0.b) chain;
        Request request = chainProceeder.b();
        String netArch = UrlUtils.getHostAndPath(request.N());
        // The host and path of the URL are attached through catCommand before the request goes on.
        f0 response = chainProceeder.a(request.z().catCommand(netArch).build());
        int status = response.statusCode();
        byte[] bytes = response.result();
        // Any status outside 200–299 counts as an HTTP error, e.g. 304 / 100 = 3.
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
            // Only a JSON object with a primitive "code" overrides the status, and it does so even
            // on HTTP errors.
            if (!(jsonElement == null || !jsonElement.isJsonObject() || jsonElement.getAsJsonObject().get("code") == null)) {
                JsonElement codeElement = jsonElement.getAsJsonObject().get("code");
                if (codeElement.isJsonPrimitive()) {
                    status = codeElement.getAsInt();
                    hasCodeInContent = true;
                }
            }
            // -7: successful response without a "code" field
            if (!hasCodeInContent && !isHttpError) {
                status = -7;
            }
        }
        f0.a_2 builder = response.j();
        builder.b(status);
        return builder.build();
    }
}
