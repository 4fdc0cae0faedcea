/*
 * Turns raw response body bytes into text, gunzipping when the encoding type is gzip, and can
 * parse that text into a Gson JsonElement. decodeBody and parseJson both swallow failures and
 * return null instead of throwing.
 */
package com.sankuai.sailor.infra.base.network.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

/**
 * <pre>
 * 解码body
 * </pre>
 */
public final class BodyDecoder {

    /**
     * type is compared with "gzip" ignoring case; null or any other value decodes the bytes
     * directly with charset. Null bytes, a null charset or a bad gzip stream give null through the
     * catch.
     */
    public static String decodeBody(byte[] bytes, Charset charset, String type) {
        String content;
        try {
            if (type != null && type.equalsIgnoreCase("gzip")) {
                content = gunzip(bytes, charset);
            } else {
                content = new String(bytes, charset);
            }
        } catch (Exception e) {
            content = null;
        }
        return content;
    }

    /**
     * Returns null for a null body or for text Gson can't parse.
     */
    public static JsonElement parseJson(String body) {
        if (body == null) {
            return null;
        }
        JsonElement content = null;
        try {
            JsonParser parser = new JsonParser();
            content = parser.parse(body);
        } catch (Exception e) {
            // IGNORE
        }
        return content;
    }

    /**
     * Decodes with the platform default charset. Unlike decodeBody, an invalid gzip header
     * surfaces here as an IOException.
     */
    public static String gunzip(byte[] bytes) throws IOException {
        return gunzip(bytes, Charset.defaultCharset());
    }

    /**
     * Reads in 4 * 1024 = 4096-char chunks. A read error partway through is swallowed, so the text
     * read up to that point is returned. The stream is closed in finally whenever it was opened.
     */
    private static String gunzip(byte[] bytes, Charset charset) throws IOException {
        String content;
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(bytes));
            StringWriter result = new StringWriter();
            Reader input = new InputStreamReader(in, charset);
            try {
                char[] arr = new char[4 * 1024];
                int length;
                while (-1 != (length = input.read(arr))) {
                    result.write(arr, 0, length);
                }
            } catch (IOException e) {
            }
            content = result.toString();
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return content;
    }
}
