/*
 * Streams a file as an OkHttp request body in chunks and reports upload progress to an optional
 * listener after each chunk-sized stretch of bytes and at the end of the file. The length comes
 * from the file on disk, and the chunk size comes from the config in kilobytes.
 */
package com.sankuai.statictunnel.upload;

import java.io.File;
import java.io.IOException;

import com.sankuai.statictunnel.Tunnel.TunnelConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 上传文件分块上报管理
 *
 */
public final class FileRequestBody extends RequestBody {
    public final File file;
    public final int chunkSize;
    public final ProgressListener listener;
    public final String contentType;

    /**
     * @param path        文件路径
     * @param contentType 媒体类型
     * @param config      配置
     * @param listener    回调
     */
    public FileRequestBody(String path, String contentType, TunnelConfig config, final ProgressListener listener) {
        this.file = new File(path);
        this.contentType = contentType == null ? "" : contentType;
        // Example: progressUploadCacheSizeKB of 64 gives 65536 bytes per read and per progress
        // step.
        this.chunkSize = config.progressUploadCacheSizeKB * 1024;
        this.listener = listener;
    }

    @Override
    public final long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public final MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        Buffer buffer;
        long uploaded = 0;
        long lastProgress = 0;
        Source source = null;
        try {
            source = Okio.source(file);
            // Each read moves up to chunkSize bytes straight into the sink's buffer, which is
            // flushed at once; a result of -1 marks end of file.
            for (long readBytes; true; ) {
                buffer = sink.buffer();
                readBytes = source.read(buffer, chunkSize);
                if (readBytes != -1) {
                    uploaded += readBytes;
                    sink.flush();
                    // Example with chunkSize 65536 and a 150000-byte file: reads of 65536, 65536
                    // and 18928 bytes report 65536, 131072 and 150000, the last because it reaches
                    // the file length. Shorter reads just accumulate until the gap since the last
                    // report reaches chunkSize.
                    if (uploaded - lastProgress < chunkSize && uploaded != fileLength) {
                        continue;
                    }
                    lastProgress = uploaded;
                    if (listener != null) {
                        listener.onProgress(fileLength, uploaded);
                    }
                    continue;
                }
                break;
            }
        } finally {
            // Closes the file source whether the copy finishes or throws; the sink belongs to the
            // caller and is left open.
            Util.closeQuietly(source);
        }
    }

    public interface ProgressListener {
        void onProgress(long total, long progress);
    }
}
