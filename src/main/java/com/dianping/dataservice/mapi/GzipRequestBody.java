/*
 * Supplies a request body stream holding the gzip-compressed UTF-8 bytes of a fixed string. Each
 * openStream call compresses the string again and returns a fresh in-memory stream.
 */
package com.dianping.dataservice.mapi;

import com.dianping.util.StreamProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipRequestBody extends StreamProvider {
    public final String content;

    @Override
    public final ByteArrayInputStream openStream() throws IOException {
        byte[] toByteArray = this.content.getBytes("UTF-8");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        gZIPOutputStream.write(toByteArray);
        // finish writes the remaining compressed data and the gzip trailer into the buffer, so
        // toByteArray below sees a complete gzip stream.
        gZIPOutputStream.finish();
        gZIPOutputStream.close();
        toByteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return new ByteArrayInputStream(toByteArray);
    }

    public GzipRequestBody(String str) {
        this.content = str;
    }
}
