/*
 * Declares a Brotli decompression service with a support check, in-memory decoding that can fail
 * with an IOException subtype, and file-to-file unzipping that returns an int.
 */
package com.sankuai.meituan.kernel.net;

import java.io.File;
import java.io.IOException;

public interface IBrotliService {
    boolean isSupportBrotli();

    byte[] decodeData(byte[] data) throws BrotliException;

    int unzipBrotliFile(File src, File dst);

    /**
     * Brotli解压缩错误
     */
    public final class BrotliException extends IOException {
        public BrotliException(int code, String message) {
            super(message);
        }
    }
}
