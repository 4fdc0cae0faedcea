/*
 * Small stream and file helpers built on NIO channels. They read a byte range of a file into a
 * heap buffer, append a buffer to a file, turn a buffer into a byte array and close resources
 * without raising errors. I/O errors are swallowed: reads return null and appends return false.
 */
package com.meituan.msi.util;

import com.meituan.msi.bean.MsiException;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class IoUtils {

    /**
     * Null entries are skipped, and an IOException from one close does not stop the others from
     * closing.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads length bytes starting at position into a new heap buffer that has been flipped for
     * reading. Range errors and a missing file throw MsiException; other I/O errors return null.
     */
    public static ByteBuffer readFileRange(long position, long length, File file) throws MsiException {
        RandomAccessFile accessFile = null;
        FileChannel fileChannel = null;
        try {
            if (!file.exists()) {
                throw new MsiException("no such file " + file.getName(), 0);
            }
            accessFile = new RandomAccessFile(file, "r");
            accessFile.seek(position);
            fileChannel = accessFile.getChannel();
            final long fileSize = fileChannel.size();
            // A length of zero means "to end of file": with size 100 and position 40, 60 bytes are
            // read.
            if (length == 0) {
                length = fileSize - position;
            }
            if (length < 0 || length > fileSize || (position + length) > fileSize) {
                throw new MsiException("invalid length " + length, 0);
            }
            if (position < 0 || position >= fileSize) {
                throw new MsiException("invalid position " + position, 0);
            }
            // The range checks above keep length within the file size, so the cast to int only
            // narrows files over 2 GB.
            final ByteBuffer byteBuffer = ByteBuffer.allocate((int) length);
            fileChannel.read(byteBuffer);
            byteBuffer.flip();
            fileChannel.close();
            return byteBuffer;
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Null gives an empty array. A heap buffer gives its whole backing array itself, ignoring
     * position and limit, so writes to the result show up in the buffer.
     */
    public static byte[] toByteArray(ByteBuffer buffer) {
        if (buffer == null) {
            return new byte[0];
        }

        if (!buffer.isDirect()) {
            return buffer.array();
        }

        // A direct buffer is copied from index 0 up to its limit, and then its position is
        // restored so the caller's read state does not change.
        final int pos = buffer.position();
        buffer.position(0);
        final byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        buffer.position(pos);
        return bytes;
    }

    /**
     * Opens the file in append mode and writes the buffer's remaining bytes. Returns false if
     * opening, writing or closing fails.
     */
    public static boolean appendToFile(File file, ByteBuffer buffer) {
        FileChannel fileChannel = null;
        boolean result = false;
        try {
            fileChannel = new FileOutputStream(file, true).getChannel();
            fileChannel.write(buffer);
            // compact moves any unwritten bytes to the front, leaving the buffer ready to be
            // filled again. After a full write the position is 0 and the limit is the capacity.
            buffer.compact();
            fileChannel.close();
            result = true;
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                    result = false;
                }
            }
        }
        return result;
    }
}
