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
