/*
 * Wraps one Cronet-backed HTTP connection for a single request. The constructor opens the
 * connection from the shared CronetManager. Callers then set the method, headers and body, and
 * execute() performs the exchange and packs the outcome into a CronetResponse. A StepTimer created
 * per request is marked at each phase of execute() and handed to the response, together with the
 * engine's report and response info. With bufferResponse the body is copied into memory and the
 * connection is disconnected; otherwise the returned body reads from the still-open connection.
 */
package com.meituan.cronet.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.cronet.CronetManager;
import com.meituan.cronet.report.CronetReportHelper.StepTimer;
import com.meituan.cronet.util.CronetUtil;
import com.sankuai.common.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;

import org.chromium.meituan.net.NetworkChangeNotifier;
import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.urlconnection.CronetHttpURLConnection;

public final class CronetHttpRequest {

    public final CronetHttpURLConnection connection;
    /**
     * Created fresh for each request. execute() stamps lastTimestamp at the start and marks steps
     * on it, and the same instance travels into the CronetResponse.
     */
    public final StepTimer stats;
    public final CronetManager engine;
    /**
     * Passed to engine.setScene() in execute(); it may be null.
     */
    public final String requestTag;

    /**
     * Fails with an unchecked IllegalArgumentException, not an IOException, when the shared
     * manager has no engine or cannot open a connection, so callers that catch only IOException
     * will not see these cases.
     */
    public CronetHttpRequest(URL url, @Nullable String requestTag) throws IOException {
        this.requestTag = requestTag;
        this.stats = new StepTimer();
        CronetManager engine = CronetManager.getInstance();
        this.engine = engine;
        if (engine.getEngine() == null) {
            throw new IllegalArgumentException("cronet engine is null");
        }
        this.connection = engine.openConnection(url);
        if (connection == null) {
            throw new IllegalArgumentException("cronet connection is null");
        }

        // disable urlConnection cache
        connection.setUseCaches(false);
        connection.setRequestCallback(null);
    }

    public void setMethod(@NonNull String method) throws ProtocolException {
        connection.setRequestMethod(method);
    }

    /**
     * On a normal return the response is never null. Success yields a response with a body and no
     * exception, and an IOException yields one with a null body and the exception. Other
     * throwables escape after the finally block runs. When bufferResponse is false, the response
     * body keeps reading from this open connection.
     */
    public CronetResponse execute(boolean bufferResponse) {
        StepTimer stats = this.stats;
        CronetHttpURLConnection connection = this.connection;
        CronetManager engine = this.engine;
        CronetResponse response = null;
        // stays 0 (unknown connection type) when no NetworkChangeNotifier is available
        int networkType = 0;
        try {
            // Starting point for the step timings. The markStep() calls below split the request
            // into network-type and scene setup, waiting for the response stream, and buffering.
            stats.lastTimestamp = System.currentTimeMillis();
            if (NetworkChangeNotifier.getInstance() != null) {
                networkType = NetworkChangeNotifier.getInstance().getCurrentConnectionType();
                engine.setNetworkType(CronetUtil.networkTypeName(networkType));
            }
            // set cronet scene
            engine.setScene(requestTag);
            stats.markStep();
            InputStream responseStream;
            // When getInputStream() throws, the error stream may still hold a server body and is
            // used as the body instead. Only when it is null is the original throwable rethrown:
            // an IOException reaches the catch below, and an unchecked one leaves execute().
            try {
                // get response, may throw exception
                responseStream = connection.getInputStream();
            } catch (Throwable e) {
                // handle errorStream
                responseStream = connection.getErrorStream();
                if (responseStream == null) {
                    throw e;
                }
            }
            stats.markStep();
            if (bufferResponse) {
                // read response into memory if requested
                responseStream = bufferResponse(connection, responseStream);
            }
            stats.markStep();

            // Prefers the response info the engine recorded and falls back to the connection's
            // own.
            UrlResponseInfo responseInfo = engine.getResponseInfo();
            if (responseInfo == null) {
                responseInfo = connection.getResponseInfo();
            }
            response = new CronetResponse(connection, responseStream, engine.getReport(), stats, null, networkType, responseInfo);
        } catch (IOException e) {
            // A single mark covers whichever phase failed, so a failed request records fewer steps
            // than a successful one.
            stats.markStep();
            UrlResponseInfo responseInfo = engine.getResponseInfo();
            if (responseInfo == null) {
                responseInfo = connection.getResponseInfo();
            }
            response = new CronetResponse(connection, null, engine.getReport(), stats, e, networkType, responseInfo);
        } finally {
            // Runs on every exit path, including rethrown unchecked errors, so the engine cleanup
            // always follows the setNetworkType/setScene calls above.
            engine.clearThreadLocals();
            // Without buffering, the response body still reads from this connection, so
            // disconnecting here would cut it off.
            if (bufferResponse) {
                // disconnect only if we read response into memory
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Sets a fixed body length before the output stream is opened, so the body can be written in
     * pieces instead of being collected into one array. CronetUtil.writeRequestBody uses this for
     * large bodies and writes through an Okio sink.
     */
    @NonNull
    public OutputStream openOutputStream(long contentLength) throws IOException {
        CronetHttpURLConnection connection = this.connection;
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(contentLength);
        return connection.getOutputStreamNew();
    }

    /**
     * Writes the whole body in one call, then flushes and closes the output stream, so it serves
     * one write per request. CronetUtil.writeBodyFully supplies the bytes.
     */
    public void writeBody(@NonNull byte[] bytes) throws IOException {
        CronetHttpURLConnection connection = this.connection;
        connection.setDoOutput(true);
        connection.getOutputStream().write(bytes);
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
    }

    /**
     * setRequestProperty replaces any earlier value for the same name, so a repeated header name
     * keeps only its last value.
     */
    public void addHeader(@NonNull String name, @NonNull String value) {
        connection.setRequestProperty(name, value);
    }

    /**
     * Drains the response stream into a byte array and returns an in-memory stream over it, which
     * is why execute() can disconnect afterwards. The finally block closes the wrapping
     * BufferedInputStream, and with it the original stream, on success or failure.
     */
    public static ByteArrayInputStream bufferResponse(
            CronetHttpURLConnection connection, InputStream responseStream) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream bufferedOutputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(responseStream);
            int contentLength = connection.getContentLength();
            // Presizes the array only for plausible declared lengths. A length of 2000 gives a
            // 2000-byte initial buffer, while -1 (unknown), values up to 32, or 1 MiB and above
            // use the default growing buffer, so a huge declared length allocates nothing up
            // front.
            if (contentLength > 32 && contentLength < 1024 * 1024) {
                bufferedOutputStream = new ByteArrayOutputStream(contentLength);
            } else {
                bufferedOutputStream = new ByteArrayOutputStream();
            }
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until end of stream; the total is not capped by the
            // declared length.
            while ((n = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, n);
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bufferedOutputStream.toByteArray());

            return inputStream;
        } finally {
            IOUtils.close(bufferedInputStream);
            IOUtils.close(bufferedOutputStream);
        }
    }
}
