/*
 * Stand-in for the Cronet engine's HttpURLConnection (native engine, not served): each connection runs over a
 * plain java.net connection to the same URL, keeps the answer's UrlResponseInfo, and reports a finished request
 * (timings, status, bytes received, failure) to the engine's request-finished listeners once the answer has
 * come or the request has failed.
 */
package org.chromium.meituan.net.urlconnection;

import org.chromium.meituan.net.CronetEngine;
import org.chromium.meituan.net.CronetException;
import org.chromium.meituan.net.ExperimentalCronetEngine;
import org.chromium.meituan.net.NetworkException;
import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.impl.CronetMetrics;
import org.chromium.meituan.net.impl.UrlResponseInfoImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CronetHttpURLConnection extends HttpURLConnection {
    /** Told when the answer's headers have come. */
    public interface Callback {
        void onResponseStarted(UrlResponseInfo info);
    }

    private final CronetEngine engine;
    private final HttpURLConnection delegate;
    private Callback requestCallback;
    private UrlResponseInfo responseInfo;
    private long startMs = -1;
    private boolean reported;

    public CronetHttpURLConnection(URL url, CronetEngine engine) {
        super(url);
        this.engine = engine;
        try {
            this.delegate = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setRequestCallback(Callback callback) {
        this.requestCallback = callback;
    }

    /** The answer's info once its headers have come, else null. */
    public UrlResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public OutputStream getOutputStreamNew() throws IOException {
        return getOutputStream();
    }

    @Override
    public void connect() throws IOException {
        markStart();
        try {
            delegate.connect();
            connected = true;
        } catch (IOException e) {
            report(e);
            throw e;
        }
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
        connected = false;
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    private void markStart() {
        if (startMs == -1) {
            startMs = System.currentTimeMillis();
        }
    }

    /** Waits for the answer's headers (once) and reports the request as finished. */
    private void awaitResponse() throws IOException {
        if (responseInfo != null) {
            return;
        }
        markStart();
        int code;
        try {
            code = delegate.getResponseCode();
        } catch (IOException e) {
            report(e);
            throw e;
        }
        List<Map.Entry<String, String>> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : delegate.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                headers.add(new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), value));
            }
        }
        long length = delegate.getContentLengthLong();
        responseInfo = new UrlResponseInfoImpl(Collections.singletonList(delegate.getURL().toString()), code,
                delegate.getResponseMessage(), headers, false, "http/1.1", null, Math.max(length, 0));
        if (requestCallback != null) {
            requestCallback.onResponseStarted(responseInfo);
        }
        report(null);
    }

    private void report(final IOException failure) {
        if (reported || !(engine instanceof ExperimentalCronetEngine)) {
            return;
        }
        reported = true;
        final long now = System.currentTimeMillis();
        final long received = responseInfo == null ? 0 : responseInfo.getReceivedByteCount();
        final CronetMetrics metrics = new CronetMetrics(startMs, startMs, -1, -1, -1, -1, -1, -1, startMs, -1, -1, -1,
                failure == null ? now : -1, false, (int) received, failure == null ? now - startMs : -1, now - startMs,
                "http/1.1", false, 0, 0, 0, 0, getURL().getHost(), null, 0, 0, 0, false, 0, 0, (int) received, false, 0);
        final UrlResponseInfo info = responseInfo;
        final String url = getURL().toString();
        final CronetException exception = failure == null ? null
                : new NetworkException(failure.getMessage(), failure, 11, -2);
        ((ExperimentalCronetEngine) engine).notifyRequestFinished(new RequestFinishedInfo() {
            @Override public String getUrl() { return url; }
            @Override public Collection<Object> getAnnotations() { return Collections.emptyList(); }
            @Override public Metrics getMetrics() { return metrics; }
            @Override public int getFinishedReason() { return exception == null ? SUCCEEDED : FAILED; }
            @Override public UrlResponseInfo getResponseInfo() { return info; }
            @Override public CronetException getException() { return exception; }
            @Override public int getConnectionType() { return 0; }
            @Override public int getDownstreamThroughputKbps() { return 0; }
            @Override public int getHttpRttMs() { return 0; }
            @Override public int getNetStatus() { return 0; }
            @Override public int getTransportRttMs() { return 0; }
        });
    }

    @Override
    public int getResponseCode() throws IOException {
        awaitResponse();
        return delegate.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        awaitResponse();
        return delegate.getResponseMessage();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        awaitResponse();
        return delegate.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return delegate.getErrorStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        markStart();
        return delegate.getOutputStream();
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        try {
            awaitResponse();
        } catch (IOException e) {
            return Collections.emptyMap();
        }
        // java.net lists the status line under a null name; Cronet's headers hold named fields only.
        Map<String, List<String>> fields = new LinkedHashMap<>(delegate.getHeaderFields());
        fields.remove(null);
        return fields;
    }

    @Override
    public String getHeaderField(String name) {
        return getHeaderFields().isEmpty() ? null : delegate.getHeaderField(name);
    }

    @Override
    public String getHeaderField(int n) {
        return getHeaderFields().isEmpty() ? null : delegate.getHeaderField(n);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return getHeaderFields().isEmpty() ? null : delegate.getHeaderFieldKey(n);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
        super.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        delegate.setRequestProperty(key, value);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        delegate.addRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return delegate.getRequestProperty(key);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        delegate.setDoOutput(doOutput);
        super.setDoOutput(doOutput);
    }

    @Override
    public void setDoInput(boolean doInput) {
        delegate.setDoInput(doInput);
        super.setDoInput(doInput);
    }

    @Override
    public void setUseCaches(boolean useCaches) {
        delegate.setUseCaches(useCaches);
        super.setUseCaches(useCaches);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeout) {
        delegate.setConnectTimeout(timeout);
        super.setConnectTimeout(timeout);
    }

    @Override
    public void setReadTimeout(int timeout) {
        delegate.setReadTimeout(timeout);
        super.setReadTimeout(timeout);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
        super.setInstanceFollowRedirects(followRedirects);
    }
}
