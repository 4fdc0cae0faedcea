/*
 * Wraps a download stream so reads go through ProgressSource, which reports progress and feeds a
 * new ProgressiveDecodeJob created for each stream; all sources share the static decoder.
 */
package com.squareup.picasso;

import android.text.TextUtils;

import com.squareup.picasso.progressive.ProgressiveDecodeJob;
import com.squareup.picasso.progressive.ProgressiveDecoder;

import java.io.InputStream;

import okio.Okio;
import okio.Source;

public final class ProgressiveStreamFactory implements StreamWrapper {
    public static final ProgressiveDecoder decoder = new ProgressiveDecoder();

    public final InputStream wrapStream(String url, long contentLength, InputStream stream) {
        try {
            // An empty URL, or any Throwable while wrapping, returns the original stream
            // unwrapped.
            if (TextUtils.isEmpty(url)) {
                return stream;
            }
            Source source = Okio.source(stream);
            ProgressiveDecodeJob progressiveRequest = new ProgressiveDecodeJob(url, contentLength);
            final ProgressNotifier.Dispatcher listener = ProgressNotifier.getDispatcher();
            // A zero-progress event is sent before any byte is read.
            listener.onProgress(url, 0, contentLength, false);
            return Okio.buffer(new ProgressSource(source,
                    listener, url, contentLength, progressiveRequest)).inputStream();
        } catch (Throwable t) {
            return stream;
        }
    }
}
