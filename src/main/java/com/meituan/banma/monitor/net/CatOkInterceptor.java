/*
 * OkHttp interceptor that, when cat reporting is enabled, times each call, buffers the whole
 * response body and reports url, result code, upload and download bytes and elapsed milliseconds
 * to NetCatService. The reported code starts as the HTTP status and is then refined from the body:
 * a 2xx with no body becomes CODE_RESPONSE_BODY_NULL, a 2xx whose body is not a JSON object with
 * an integer "code" becomes CODE_JSON_PARSE_FAIL, and a usable "code" field is mapped through
 * CatCodeConvertUtil. Reading the body consumes it, so the response is rebuilt from the buffered
 * bytes before returning.
 */
package com.meituan.banma.monitor.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.banma.monitor.net.cat.NetCatService;
import com.meituan.banma.monitor.utils.LogUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

public class CatOkInterceptor implements Interceptor {
    private static final String TAG = "CatOkInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // With reporting disabled the request passes straight through, unmeasured and with its
        // body unread.
        if (MonitorSceneConfigModel.getInstance().getClientConfig().isCatEnable() == false) {
            return chain.proceed(request);
        }

        long startTime = System.currentTimeMillis();
        // contentLength() is a long cast to int; a body of unknown length yields -1.
        int uploadBytes = request.body() == null ? 0 : (int) request.body().contentLength();
        String url = request.httpUrl().toString();
        // An exception from proceed propagates out without any report from this interceptor.
        Response response = chain.proceed(request);
        int code = response.code();

        // Any status outside 200..299 counts as a failure, e.g. 404 / 100 = 4.
        boolean fail = code / 100 != 2;

        ResponseBody body = response.body();
        byte[] bytes = null;
        String jsonStr = null;
        JsonElement jsonElement = null;
        JsonObject jsonObject = null;

        if (body != null) {
            // Reads the entire body into memory and consumes the stream, which is why a new body
            // is built at the end.
            bytes = body.bytes();
        } else if (fail == false) {
            // Only a 2xx without a body is recoded; a failed status keeps its HTTP code.
            code = NetError.CODE_RESPONSE_BODY_NULL;
        }
        if (bytes != null) {
            MediaType mediaType = body.contentType(); // 获取Response的Mime类型
            if (mediaType != null) {
                // Uses the charset from Content-Type, falling back to UTF-8 when the type names
                // none.
                jsonStr = new String(bytes, mediaType.charset(Charset.forName("UTF-8")));// 编码用服务器返回的，如果没有再用UTF-8
            } else {
                jsonStr = new String(bytes, Charset.forName("UTF-8"));
            }
        }

        try {
            if (TextUtils.isEmpty(jsonStr) == false) {
                jsonElement = new JsonParser().parse(jsonStr);
            }
        } catch (Exception e) {
            // A parse failure is only logged; jsonElement stays null and the code checks below
            // treat the body as unparsable.
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }

        if (jsonElement != null && jsonElement.isJsonObject()) {
            jsonObject = jsonElement.getAsJsonObject();
        } else if (fail == false && NetError.CODE_RESPONSE_BODY_NULL != code) {
            code = NetError.CODE_JSON_PARSE_FAIL;
        }

        boolean hasCode = false;
        if (jsonObject != null && jsonObject.has("code")) {
            JsonElement codeJe = jsonObject.get("code");
            if (codeJe.isJsonPrimitive()) {
                try {
                    // The body's "code" wins even over a failed HTTP status, e.g. HTTP 500 with
                    // {"code":3} reports 1003; a non-numeric value makes getAsInt throw, which is
                    // logged and leaves hasCode false.
                    code = CatCodeConvertUtil.mapApiCode(codeJe.getAsInt());
                    hasCode = true;
                } catch (Exception e) {
                    LogUtils.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
        // code == 200 但是 json中没有code字段的情况,  默认解析失败
        if (hasCode == false && fail == false && NetError.CODE_RESPONSE_BODY_NULL != code) {
            code = NetError.CODE_JSON_PARSE_FAIL;
        }

        // Elapsed time includes reading the body, not just receiving headers.
        int useTime = (int) (System.currentTimeMillis() - startTime);
        int downloadBytes = bytes == null ? 0 : bytes.length;

        NetCatService.getInstance().report(startTime, url, code, uploadBytes, downloadBytes, useTime);

        if (body == null) {
            // Nothing was consumed when there is no body, so the original response is safe to
            // return.
            return response;
        }

        // 将 body 重新设值
        Response.Builder responseBuilder = response.newBuilder();
        // Wraps the buffered bytes with the same content type so later readers can consume the
        // body again.
        responseBuilder.body(ResponseBody.create(response.body().contentType(), bytes));

        return responseBuilder.build();
    }
}
