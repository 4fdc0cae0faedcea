/*
 * Reports Brotli as unsupported and returns data undecoded. File decompression goes to
 * CronetNativeConfig.unzipBrotliFile, whose int result is returned unchanged.
 */
package com.meituan.cronet.nativec;

import com.sankuai.meituan.kernel.net.IBrotliService;

import java.io.File;

public class BrotliServiceImpl implements IBrotliService {
    @Override
    public boolean isSupportBrotli() {
        return false;
    }

    @Override
    public byte[] decodeData(byte[] data) throws BrotliException {
        return data;
    }

    @Override
    public int unzipBrotliFile(File src, File dst) {
        return CronetNativeConfig.unzipBrotliFile(src, dst);
    }
}
