/*
 * Times each OkHttp call and reports the URL, a business code, the request and response sizes and
 * the duration to NetCatService. The response body is read fully into memory, decoded with its
 * Content-Type charset, and parsed as JSON to find a "code" field that becomes the business code.
 * Non-2xx responses are reported and then raised as HttpException. All others are rebuilt with a
 * new body over the bytes already read, because the original body can be read only once.
 */
package com.meituan.banma.matrix.base.net.interceptor.okhttp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.matrix.base.net.exception.HttpException;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.utils.NetCatService;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkBizMonitorInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long requestTime = System.currentTimeMillis();
        // contentLength() gives -1 for an unknown length, and that value is reported as it is.
        int requestSize = request.body() == null ? 0 : (int) request.body().contentLength();
        byte[] responseBytes = null;
        String url = request.url().toString();
        Response response = chain.proceed(request);
        int status = response.code();
        boolean isHttpError = status / 100 != 2;
        boolean hasCodeInContent = false;
        ResponseBody responseBody = response.body();
        // -5 applies only when there is no body object at all; an empty body of zero bytes still
        // goes on to the JSON step.
        if (responseBody != null) {
            responseBytes = responseBody.bytes();
        } else if (!isHttpError) {
            // -5: successful response without content
            status = -5;
        }
        String content = null;
        if (responseBytes != null) {
            MediaType mediaType = responseBody.contentType();
            Charset charset = Charset.forName("UTF-8");
            if (mediaType != null) {
                charset = mediaType.charset(charset);
            }
            content = new String(responseBytes, charset);
        }
        JsonObject json = null;
        JsonElement jsonElement = IotJson.parse(content);
        if (jsonElement != null && jsonElement.isJsonObject()) {
            json = jsonElement.getAsJsonObject();
        } else if (!(isHttpError || -5 == status)) {
            status = -7;
        }
        if (json != null && json.has("code")) {
            JsonElement codeElement = json.get("code");
            if (codeElement.isJsonPrimitive()) {
                status = codeElement.getAsInt();
                hasCodeInContent = true;
            }
        }
        // -7: successful response without a "code" field
        int bizCode = hasCodeInContent || isHttpError || -5 == status ? status : -7;
        int responseSize = responseBytes.length;
        NetCatService.getInstance().report(requestTime, url, bizCode, requestSize, responseSize, (int) (System.currentTimeMillis() - requestTime));
        if (isHttpError) {
            // The exception carries the business code, which can be a code from the body rather
            // than the HTTP status.
            throw new HttpException("Http status code " + bizCode, bizCode);
        }
        // The original body was consumed by bytes(), so a new body is made from the saved bytes
        // with the same content type.
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), responseBytes)).build();
    }
}
