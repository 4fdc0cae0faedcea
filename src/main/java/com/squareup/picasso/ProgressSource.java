/*
 * okio source wrapper that counts bytes read and reports progress for a URL on every read. When
 * the decode job asks for it, it decodes the sink buffer progressively and hands any resulting
 * image to the job.
 */
package com.squareup.picasso;

import com.squareup.picasso.progressive.ProgressiveDecodeJob;
import com.squareup.picasso.progressive.ProgressiveImage;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class ProgressSource extends ForwardingSource {
    public long bytesRead;
    public final String url;
    public final ProgressNotifier.Dispatcher listener;
    public final long contentLength;
    public final ProgressiveDecodeJob progressiveRequest;

    public ProgressSource(Source delegate, ProgressNotifier.Dispatcher dispatcher,
                          String src, long length, ProgressiveDecodeJob picRequest) {
        super(delegate);
        bytesRead = 0;
        listener = dispatcher;
        url = src;
        contentLength = length;
        progressiveRequest = picRequest;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);
        // End of stream returns -1, which adds nothing: reads of 8192, then 100, then -1 report
        // 8192, 8292 and 8292, the last with finished true.
        bytesRead += read != -1L ? read : 0L;
        final boolean finished = read == -1L;
        listener.onProgress(url, bytesRead, contentLength, finished);
        ProgressiveDecodeJob request = progressiveRequest;
        // progressiveRequest is used without a null check, so it must be supplied.
        if (request.shouldDecode()) {
            ProgressiveImage image;
            try {
                image = ProgressiveStreamFactory.decoder.decode(sink);
            } catch (OutOfMemoryError error) {
                // free memory and retry the decode once
                request.releaseMemory();
                // The decode is retried once only; a second OutOfMemoryError propagates out of
                // read.
                image = ProgressiveStreamFactory.decoder.decode(sink);
            }
            if (image != null) {
                request.update(image);
            }
        }
        // The underlying count is returned unchanged, so callers see the delegate's normal read
        // results.
        return read;
    }

}
