/*
 * Logs each OkHttp request and its response through NetLogcat: the trace id, scheme, URL, path,
 * URL-decoded parameters, response text and timestamps. A POST body is written into an Okio Buffer
 * for logging. A multipart body goes through multipartWrite, which uses reflection to reach the
 * Request2 held inside the wrapping body and writes each part, summing up audio, image and video
 * parts by length only. The response body is read once into bytes and logged in its charset, and
 * the response is rebuilt around those bytes so callers further up can still read it.
 */
package com.meituan.banma.matrix.base.net.interceptor.okhttp;

import android.net.Uri;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.net.NetLogcat;
import com.meituan.banma.matrix.utils.ReflectUtils;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class OkLogcatInterceptor implements Interceptor {
    /**
     * Logs each declared field's name and then its value under the "GTL" tag. A field whose value
     * reflection cannot read is skipped without a log line.
     */
    private void printDeclareField(Class clazz, Object body) {
        for (Field field : clazz.getDeclaredFields()) {
            LogUtils.e("GTL", field.getName());
            try {
                LogUtils.e("GTL", field.get(body));
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e2) {
            }
        }
    }

    /**
     * The retrofit request is pulled out of the wrapping body through a reflective field path.
     * Unless its body is a MultipartBody, only the field dump is written.
     */
    private void multipartWrite(RequestBody body, Buffer sink) throws IOException {
        // the original retrofit request is read from the wrapping body by reflection
        Request2 request2 = (Request2) ReflectUtils.getValue(body, "com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory$Ok3HttpCall$1.val$request");
        printDeclareField(body.getClass(), body);
        if (!(request2 == null || !(request2.body() instanceof MultipartBody))) {
            // The parts list is read from the multipart body's "parts" field, also by reflection.
            List parts = (List) ReflectUtils.getValue((MultipartBody) request2.body(), "parts");
            sink.writeUtf8("\nmultipart params\n");
            int size = parts.size();
            for (int n = 0; n < size; n++) {
                sink.writeUtf8("\n~~~~~~~~~~~~~~~~~~~~~\n");
                RequestBody2 part = (RequestBody2) ReflectUtils.getValue((MultipartBody.Part) parts.get(n), "body");
                // Only the media type's main type is used to pick the case; "image/png", for
                // example, falls under "image".
                MediaType piece = MediaType.parse(part.contentType());
                long contentLength = part.contentLength();
                String type = piece.type();
                // Parts whose type is audio, image or video are logged only by their length.
                switch (type) {
                    case "audio":
                        sink.writeUtf8("audio, length " + contentLength);
                        break;
                    case "image":
                        sink.writeUtf8("image, length " + contentLength);
                        break;
                    case "video":
                        sink.writeUtf8("video, length " + contentLength);
                        break;
                    default:
                        // Any other type is written raw into the buffer through its output stream,
                        // so it appears in the logged text.
                        part.writeTo(sink.outputStream());
                        break;
                }
            }
        }
    }

    /**
     * Returns "" for any method but POST, for a null or zero-length body, and whenever writing the
     * body fails.
     */
    private String getParams(Request request) {
        if ("POST".equalsIgnoreCase(request.method())) {
            try {
                RequestBody body = request.body();
                if (body == null || body.contentLength() == 0) {
                    return "";
                }
                Buffer buf = new Buffer();
                if ("multipart".equalsIgnoreCase(body.contentType().type())) {
                    multipartWrite(body, buf);
                } else {
                    body.writeTo(buf);
                }
                // The buffer is always read as UTF-8 and then URL-decoded, so "name=a%20b" is
                // logged as "name=a b".
                return Uri.decode(buf.readUtf8());
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Gives null when there is no body or the read throws; intercept tells these apart by checking
     * response.body().
     */
    private byte[] getResponseBytes(Response response) {
        ResponseBody resp = response.body();
        if (resp == null) {
            return null;
        }
        try {
            // Reading consumes the body. If the read fails, null is returned and the caller
            // reports the failure.
            return resp.bytes();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The charset comes from the body's content type when it has a charset parameter, otherwise
     * UTF-8.
     */
    private String getResponseBody(byte[] bytes, ResponseBody body) {
        if (bytes == null || bytes.length == 0 || body == null) {
            return "";
        }
        MediaType mediaType = body.contentType();
        Charset charset = Charset.forName("UTF-8");
        if (mediaType != null) {
            charset = mediaType.charset(charset);
        }
        return new String(bytes, charset);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long requestTime = System.currentTimeMillis();
        Request request = chain.request();
        String traceId = request.header("M-TraceId");
        String scheme = request.url().scheme();
        String url = request.url().toString();
        String path = request.url().encodedPath();
        // The request is logged before it is sent, so it shows up in the log even if the call then
        // fails.
        NetLogcat.logcatRequest(url, path, traceId, scheme, getParams(request));
        Response response = chain.proceed(request);
        long responseTime = System.currentTimeMillis();
        byte[] responseBytes = getResponseBytes(response);
        if (responseBytes == null && response.body() != null) {
            // A body that exists but could not be read makes the call fail, instead of passing on
            // a body that is already consumed.
            throw new IOException("failed to read response body");
        }
        NetLogcat.logcatResponse(response.code(), traceId, scheme, url, path, getResponseBody(responseBytes, response.body()), requestTime, responseTime);
        // A new body is made from the saved bytes, keeping the original content type.
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), responseBytes)).build();
    }
}
