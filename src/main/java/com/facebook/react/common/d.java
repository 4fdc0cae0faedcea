package com.facebook.react.common;

import android.util.Log;

import com.squareup.picasso.load.data.ImageFetcher;
import com.squareup.picasso.load.data.ImageFetcherFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The QUIC client's merged log helpers and its debug switch; as an instance, the image fetcher factory that loads
 * a request's URL over a plain URL connection.
 */
public final class d implements ImageFetcherFactory<com.squareup.picasso.model.ImageUrl, InputStream> {

    /** Whether the QUIC client logs its debug lines; set before the client class loads. */
    public static boolean debugEnabled;

    /** Logs a debug line of packet flow. */
    public static void logPacket(String message) {
        Log.d("MQuic", message);
    }

    /** Logs a debug line of QUIC events. */
    public static void logEvent(String message) {
        Log.d("MQuic", message);
    }

    /** Logs a QUIC connection state change. */
    public static void logState(String message) {
        Log.i("MQuic", message);
    }

    @Override
    public ImageFetcher buildFetcher(com.squareup.picasso.model.ImageUrl request) {
        return new ImageFetcher() {
            private HttpURLConnection connection;
            private InputStream stream;

            @Override
            public Object loadData() throws Exception {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.addRequestProperty(header.getKey(), header.getValue());
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("Request failed with code: " + code);
                }
                stream = com.squareup.picasso.util.LengthCheckedInputStream.obtain(connection.getInputStream(), connection.getContentLengthLong());
                return stream;
            }

            @Override
            public void cleanup() {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            @Override
            public void cancel() {
            }

            @Override
            public String getId() {
                return request.getCacheKey();
            }
        };
    }
}
