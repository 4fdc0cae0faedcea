package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * The body of a response, read once from byteStream.
 */
public abstract class ResponseBody2 implements Closeable {
    public abstract String contentType();

    public abstract long contentLength();

    public abstract InputStream byteStream();

    /**
     * Reads the whole body in the charset its content type names, else UTF-8, and closes it.
     */
    public final String string() throws IOException {
        Charset charset = Charset.forName("UTF-8");
        String type = contentType();
        if (type != null) {
            int at = type.toLowerCase(Locale.US).indexOf("charset=");
            if (at >= 0) {
                String name = type.substring(at + 8).split(";")[0].trim().replace("\"", "");
                try {
                    charset = Charset.forName(name);
                } catch (RuntimeException ignore) {
                }
            }
        }
        try {
            InputStream in = byteStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charset);
        } finally {
            close();
        }
    }

    /** A builder of a body like this one (same content type) with other content, of unknown length. */
    public final Builder newBuilder() {
        return new Builder(contentType());
    }

    public static final class Builder {
        final String contentType;
        InputStream source;

        Builder(String contentType) {
            this.contentType = contentType;
        }

        public final Builder source(InputStream source) {
            this.source = source;
            return this;
        }

        public final ResponseBody2 build() {
            final InputStream in = source;
            return new ResponseBody2() {
                @Override
                public String contentType() {
                    return contentType;
                }

                @Override
                public long contentLength() {
                    return -1;
                }

                @Override
                public InputStream byteStream() {
                    return in;
                }
            };
        }
    }

    @Override
    public void close() {
        InputStream in = byteStream();
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignore) {
            }
        }
    }
}
