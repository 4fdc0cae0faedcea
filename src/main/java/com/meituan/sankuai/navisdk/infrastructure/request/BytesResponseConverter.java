/*
 * Reads a whole response body into memory and returns it as a NaviRouteResponse whose data field
 * holds the raw bytes, leaving any decoding to whoever reads that field.
 */
package com.meituan.sankuai.navisdk.infrastructure.request;

import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.ConverterProxy;
import com.meituan.sankuai.navisdk.tbt.model.response.BaseResponse;
import com.meituan.sankuai.navisdk.tbt.model.response.NaviRouteResponse;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BytesResponseConverter<T> implements ConverterProxy {

    @Override
    public final Object convert(Object body) throws IOException {
        ResponseBody2 response = (ResponseBody2) body;
        final InputStream bis = response.byteStream();
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[256];
            int len;
            // Copies 256-byte chunks until read reports the end of the stream with -1.
            while ((len = bis.read(buffer, 0, buffer.length)) > 0) {
                arrayOutputStream.write(buffer, 0, len);
            }
            byte[] bytesArray = arrayOutputStream.toByteArray();
            BaseResponse result = new NaviRouteResponse();
            result.data = bytesArray;
            return result;
        } finally {
            // Close failures are swallowed so they cannot replace the returned result or an
            // earlier exception; the response is closed after them either way.
            try {
                bis.close();
                arrayOutputStream.close();
            } catch (Throwable ignore) {
            }
            response.close();
        }
    }
}
