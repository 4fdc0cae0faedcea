/*
 * Static buffer helpers: allocation capped at 5 * 1024 * 1024 = 5242880 bytes (a request of
 * exactly that size is still allowed), closing a file stream with close failures logged rather
 * than thrown, and copying as much of one buffer into another as fits.
 */
package com.dianping.nvtunnelkit.utils;

import com.dianping.codelog.Utils.ExceptionLogger;
import com.dianping.nvtunnelkit.exception.BufferSizeException;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class BufferUtils {

    /**
     * 分配指定大小的缓冲区
     * @param size 期望分配的缓冲区大小
     * @return 分配的[ByteBuffer]实例
     */
    public static ByteBuffer allocateBuffer(int size) throws BufferSizeException {
        if (size > 5 * 1024 * 1024) {
            throw new BufferSizeException("expected buffer size > 5242880", size);
        }
        return ByteBuffer.allocate(size);
    }

    public static void closeQuietly(FileInputStream inStream) {
        if (inStream == null)
            return;
        try {
            inStream.close();
        } catch (IOException e) {
            ExceptionLogger.logTunnelException(e);
        }
    }

    public static void transferRemaining(ByteBuffer src, ByteBuffer dst) {
        if (dst == null)
            return;
        int srcRemaining = src.remaining();
        int dstRemaining = dst.remaining();
        if (dstRemaining >= srcRemaining) {
            dst.put(src);
        } else {
            // When dst has less room, src's limit is cut to position + dstRemaining so the bulk
            // put cannot overflow, then restored; e.g. 10 bytes in src and room for 4 copies 4 and
            // leaves 6 in src.
            int limit = src.limit();
            src.limit(src.position() + dstRemaining);
            dst.put(src);
            src.limit(limit);
        }
    }
}
