/*
 * Stream helpers that copy, compare and fully read byte streams through 4096-byte buffers, plus a
 * close that swallows IOException. copyData wraps both streams in buffered streams and by default
 * closes the originals afterwards even when copying fails. equals reads both streams in lockstep
 * chunks, and readAllData gathers a stream into a byte array.
 */
package com.meituan.banma.matrix.model.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {
    public static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * A null argument is ignored; only IOException is swallowed, so runtime exceptions from close
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            // it's ok to ignore any exception here.
        }
    }

    public static void copyData(InputStream inputStream, OutputStream outputStream) throws IOException {
        copyData(inputStream, outputStream, true);
    }

    /**
     * Copies data from an {@link InputStream} to an {@link OutputStream}.
     * If <code>closeStreams</code> is <code>true</code>, then the streams
     * will be closed regardless whether the copy succeeded or not.
     *
     * @param inputStream  the input stream to read bytes from
     * @param outputStream the output stream to write bytes to
     * @throws IOException
     */
    public static void copyData(InputStream inputStream, OutputStream outputStream, boolean closeStreams) throws IOException {
        if (inputStream == null || outputStream == null) {
            throw new IllegalArgumentException("argument can't be null");
        }

        try {
            final BufferedInputStream in = new BufferedInputStream(inputStream);
            final BufferedOutputStream out = new BufferedOutputStream(outputStream);

            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The buffered wrapper holds the tail of the data until this flush; the wrappers are
            // never closed themselves, only the original streams in finally.
            out.flush();
        } finally {
            if (closeStreams) {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
    }

    /**
     * Identical references, including two nulls, count as equal, and a single null counts as
     * different. Both streams are consumed up to the first difference or the end, and neither is
     * closed.
     */
    public static boolean equals(InputStream input1, InputStream input2) throws IOException {
        if (input1 == input2) {return true;}
        if (input1 == null || input2 == null) {return false;}

        final BufferedInputStream bis1 = new BufferedInputStream(input1);
        final BufferedInputStream bis2 = new BufferedInputStream(input2);

        final byte[] b1 = new byte[DEFAULT_BUFFER_SIZE];
        final byte[] b2 = new byte[DEFAULT_BUFFER_SIZE];

        int n1, n2;
        while (true) {
            // readFully fills each buffer as far as the stream allows, so chunks line up even when
            // the streams return reads of different sizes; unequal counts mean one stream ended
            // first.
            n1 = readFully(bis1, b1);
            n2 = readFully(bis2, b2);

            if (n1 != n2) {return false;}
            if (n1 == -1) {return true;}

            for (int i = 0; i < n1; i++) {
                // XOR is zero only for equal bytes.
                if ((b1[i] ^ b2[i]) != 0x00) {
                    return false;
                }
            }
        }
    }

    /**
     * Returns -1 only when nothing was read; a partial count means the stream ended inside this
     * chunk. Example: a 5000-byte stream yields 4096, then 904, then -1.
     */
    private static int readFully(InputStream in, byte[] b) throws IOException {
        int total = 0;
        while (total < b.length) {
            int n = in.read(b, total, b.length - total);
            if (n == -1) {break;}
            total += n;
        }
        return total == 0 ? -1 : total;
    }

    public static byte[] readAllData(InputStream in) throws IOException {
        if (in == null) {return null;}

        // Closing the BufferedInputStream also closes the caller's stream, after success or
        // failure.
        try (ByteArrayOutputStream os = new ByteArrayOutputStream();
             BufferedInputStream bis = new BufferedInputStream(in)) {
            final byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

            int count;
            while ((count = bis.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }

            os.flush();
            return os.toByteArray();
        }
    }
}
