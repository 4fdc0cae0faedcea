/*
 * Form-encoded request body: it holds key/value pairs and, when asked for its stream, renders them
 * as key=value pairs joined by '&' and turns that text into bytes in the same charset. Values are
 * percent-encoded and keys are appended as given. Pair order follows HashMap iteration, not the
 * order the pairs were supplied in.
 */
package com.dianping.nvnetwork.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

public final class FormBody2 extends LazyByteArrayInputStream {
    public final String charset;
    public final HashMap<String, String> params;

    // Parameters are given as alternating keys and values
    public FormBody2(String... keyValues) {
        // An odd argument count leaves the last key unpaired, and it is dropped: ("a", "1", "b")
        // yields only a=1. A repeated key keeps its last value, since put overwrites.
        int count = keyValues.length / 2;
        HashMap<String, String> map = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            int keyIndex = i * 2;
            map.put(keyValues[keyIndex], keyValues[keyIndex + 1]);
        }
        this.params = map;
        // UTF-8 is used both to percent-encode values and to turn the text into bytes.
        this.charset = "UTF-8";
    }

    public FormBody2(Map<String, String> params) {
        // The map is copied, so later changes to the caller's map do not reach this body.
        this.params = new HashMap<>(params);
        this.charset = "UTF-8";
    }

    @Override // com.dianping.nvnetwork.util.LazyByteArrayInputStream
    public final ByteArrayInputStream createStream() throws IOException {
        try {
            // The text is encoded afresh on each call; an UnsupportedCharsetException is rethrown
            // as an IOException carrying only its message.
            return new ByteArrayInputStream(encodeParams().getBytes(this.charset));
        } catch (UnsupportedCharsetException e) {
            throw new IOException(e.getMessage());
        }
    }

    public final String encodeParams() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value leaves just "key=" in the text, while non-null values are encoded in
            // the body's charset.
            sb.append(entry.getKey());
            sb.append('=');
            if (entry.getValue() != null) {
                sb.append(URLEncoder.encode(entry.getValue(), this.charset));
            }
        }
        return sb.toString();
    }

    public final HashMap<String, String> getParams() {
        return this.params;
    }

    public FormBody2(HashMap<String, String> params) {
        // A HashMap argument selects this overload over the Map one, so the caller's map is kept
        // rather than copied, and later changes to it show up in the body.
        this("UTF-8", params);
    }

    public FormBody2(String charset, HashMap<String, String> params) {
        this.params = params;
        this.charset = charset;
    }

    @Override
    public final String toString() {
        // Any encoding error gives an empty string instead of an exception.
        try {
            return encodeParams();
        } catch (Exception ignored) {
            return "";
        }
    }
}
