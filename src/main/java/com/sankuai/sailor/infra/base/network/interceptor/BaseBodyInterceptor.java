/*
 * Rebuilds a response body from a string, for interceptors that consume a body with string() and
 * must still pass on a readable body.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import okhttp3.MediaType;

public abstract class BaseBodyInterceptor implements Interceptor {
    public ResponseBody2 createResponseBody(ResponseBody2 body, String result) {
        if (body == null) {
            return null;
        }
        if (result == null) {
            return body; // 文本为空，直接返回原来的body
        }

        ResponseBody2.Builder builder = body.newBuilder();
        // Encodes with the charset from the body's content type so the bytes match what the header
        // declares.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes(getCharset(body.contentType())));
        builder.source(inputStream);
        return builder.build();
    }

    /**
     * A null or unparsable content type, or one with no charset parameter such as
     * application/json, falls back to the platform default; application/json; charset=utf-8 gives
     * UTF-8.
     */
    public Charset getCharset(String contentType) {
        Charset charset;
        try {
            charset = MediaType.parse(contentType).charset();
        } catch (Exception e) {
            charset = Charset.defaultCharset(); // 使用默认字符集
        }
        if (charset == null) {
            charset = Charset.defaultCharset(); // 使用默认字符集
        }
        return charset;
    }
}
