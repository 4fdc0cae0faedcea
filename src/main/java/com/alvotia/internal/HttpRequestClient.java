/*
 * Runs HTTP POST requests on a task scheduler and reports outcomes through a success callback and
 * an error callback. For each request, send posts a task that checks connectivity, gathers headers
 * from the caller or the header provider, encodes the body and optionally Base64-wraps it, and may
 * prefix it with certificate data read from the open connection. The status code, or any exception
 * thrown, is classified into an ErrorData subtype. Successful bodies are Base64-decoded when the
 * signature header calls for it and then parsed. All collaborators are fixed at construction; the
 * secondary constructor chooses some of them from a bit mask.
 */
package com.alvotia.internal;

import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.SystemClock;

import androidx.core.graphics.LogSteps;

import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import kotlin.io.ByteStreamsKt;

import org.json.JSONException;

/**
 * Sends HTTP POST requests on its executor and reports the outcome through callbacks.
 */
public final class HttpRequestClient<RequestType, ResponseType> {
    public final String url;
    public final Converter<RequestType, byte[]> requestEncoder;
    public final Converter<byte[], ResponseType> responseParser;
    public final FlagConfigListener networkState;
    public final TaskScheduler executor;
    public final TimeProvider clock;
    public final HeaderProvider headerProvider;
    public final CertificatePayloadEncryptor featureFlags;
    public final RequestParamsBuilder requestSigner;

    public HttpRequestClient(String url,
                             JsonRequestEncoder requestEncoder,
                             Converter responseParser,
                             TaskScheduler executor,
                             FlagConfigListener networkState,
                             TimeProvider clock,
                             HeaderProvider headerProvider,
                             CertificatePayloadEncryptor featureFlags,
                             RequestParamsBuilder requestSigner) {
        this.url = url;
        this.requestEncoder = requestEncoder;
        this.responseParser = responseParser;
        this.networkState = networkState;
        this.executor = executor;
        this.clock = clock;
        this.headerProvider = headerProvider;
        this.featureFlags = featureFlags;
        this.requestSigner = requestSigner;
        // The LogSteps task is posted during construction, so the executor must already be
        // non-null and usable here.
        executor.post(new LogSteps());
    }

    /**
     * Constructor with default values; each set bit in {@code defaultsMask} selects the default for one argument.
     */
    public HttpRequestClient(String url,
                             JsonRequestEncoder requestEncoder,
                             JsonResponseParser responseParser,
                             FlagConfigListener networkState,
                             TimeProvider clock,
                             CertificatePayloadEncryptor featureFlags,
                             RequestParamsBuilder requestSigner,
                             int defaultsMask) {
        // Bit 4 drops the parser and bit 0x100 drops the signer. Bit 8 builds a
        // SafeHandlerExecutor and bit 0x40 builds a DefaultHeaderProvider; when either bit is
        // clear, that collaborator is null. Because the primary constructor posts on the executor,
        // bit 8 must be set. For example, a mask of 0x48 yields a SafeHandlerExecutor and a
        // DefaultHeaderProvider and keeps the given parser and signer.
        this(url, requestEncoder, (defaultsMask & 4) != 0 ? null : responseParser,
                (defaultsMask & 8) != 0 ? new SafeHandlerExecutor(ServerTarget.Primary.INSTANCE) : null,
                networkState, clock, (defaultsMask & 0x40) != 0 ? new DefaultHeaderProvider() : null, featureFlags,
                (defaultsMask & 0x100) != 0 ? null : requestSigner);
    }

    /**
     * Tags the network traffic of the current thread with the thread id.
     */
    public static final void tagThreadForTraffic() {
        try {
            // Thread ids are long, and the cast keeps only the low 32 bits, so thread id 5 is
            // tagged 5. Any failure is swallowed so that tagging never disturbs the caller.
            TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
        } catch (Throwable ignored) {}
    }

    /**
     * Non-blocking asynchronous method to make requests.
     *
     * @param requestData Data object to be sent in the request body.
     * @param isEncrypted True if the request body must be encoded before it is sent.
     * @param addMtls True if the server certificates are to be prefixed to the body when the flag allows it.
     * @param headers_ Request headers, or null to use the header provider's.
     * @param successCallback Callback to be executed in case of success.
     * @param errorCallback Callback to be executed in case of error.
     */
    public final void send(final RequestType requestData,
                           final boolean isEncrypted,
                           final boolean addMtls,
                           final Map<String, String> headers_,
                           final SuccessCallback<ResponseType> successCallback,
                           final ErrorCallback errorCallback) {
        // send returns at once. Every step below, including both callbacks, runs on the executor's
        // thread.
        executor.post(() -> {
            HttpsURLConnection urlConnection = null;
            try {
                final boolean isNetworkAvailable;
                // When the enabled flag is off, no check is made and the network is assumed to be
                // available.
                if (networkState.enabled.get()) {
                    final NetworkMonitor monitor = networkState.configStore;
                    // After the SDK check passes and the monitor is registered, its cached
                    // connected flag is used. Otherwise ConnectivityManager is queried, and a null
                    // active network counts as offline.
                    if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 24, 0, 2) && monitor.registered.get()) {
                        isNetworkAvailable = monitor.connected;
                    } else {
                        final NetworkInfo activeNetworkInfo = monitor.connectivityManager.getActiveNetworkInfo();
                        isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                    }
                } else {
                    isNetworkAvailable = true;
                }
                if (!isNetworkAvailable) {
                    errorCallback.onError(new ErrorData.NoConnectionError(url));
                    return;
                }

                /* < Setup Request  */
                Map<String, String> headers = headers_;
                // A caller-supplied map is changed in place, so it gains the fixed header, the
                // signature header and any signer parameters. A null map requires a non-null
                // header provider.
                if (headers_ == null) headers = headerProvider.getHeaders();
                headers.put((String) ConfigKeys3.headerNameKey.getValue(), (String) ConfigKeys3.headerValueKey.getValue());
                byte[] requestBody = requestEncoder.convert(requestData);
                // The body is Base64-encoded with NO_WRAP and the signature header is set. The
                // response branch checks the same header name before decoding.
                if (isEncrypted) {
                    requestBody = android.util.Base64.encode(requestBody, android.util.Base64.NO_WRAP);
                    headers.put(ConfigKeys3.getSignatureHeaderName(), (String) ConfigKeys3.headerValueKey.getValue());
                }
                // The flag defaults to true, so the header is added whenever addMtls is set unless
                // the flag is stored as false.
                if (addMtls && featureFlags.flags.getBoolean(CertificatePayloadEncryptor.flagKey, true))
                    headers.put((String) ConfigKeys3.flagHeaderKey.getValue(), (String) ConfigKeys3.flagHeaderValue.getValue());
                // The signer sees the body after any Base64 step but before the certificate
                // prefix, so its parameters do not cover the prefix.
                if (requestSigner != null) {
                    final Map<String, String> params = requestSigner.buildParams(requestBody);
                    if (params != null) headers.putAll(params);
                }
                final URL urlObject = new URL(url);
                // The result is cast to HttpsURLConnection, so a plain http URL throws
                // ClassCastException. That is not an IOException, so it is reported as
                // UnknownError.
                urlConnection = (HttpsURLConnection) HttpURLWrapper.wrapURLConnection(urlObject.openConnection());
                urlConnection.setReadTimeout(10000 /* milliseconds */);
                urlConnection.setConnectTimeout(10000 /* milliseconds */);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                for (Map.Entry<String, String> header : headers.entrySet())
                    urlConnection.setRequestProperty(header.getKey(), header.getValue());
                // Chunked mode with 1024-byte chunks needs no Content-Length up front, which lets
                // the body grow after connect.
                urlConnection.setChunkedStreamingMode(1024);
                SystemClock.elapsedRealtime();
                // Connecting before the body is written makes the server certificates available
                // for the prefix below.
                urlConnection.connect();
                if (addMtls && featureFlags.flags.getBoolean(CertificatePayloadEncryptor.flagKey, true)) {
                    byte[] certificateData;
                    if ((certificateData = featureFlags.encryptCertificates(kotlin.collections.ArraysKt.toList(urlConnection.getServerCertificates()))) == null)
                        certificateData = EMPTY_BYTES;
                    // The body is prefixed with the big-endian length of the certificate data and the data itself.
                    int length = certificateData.length;
                    // A certificate block of 300 bytes gives the prefix 0, 0, 1, 44; an empty
                    // block gives four zero bytes.
                    byte[] prefix = new byte[] {(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length};
                    byte[] a = kotlin.collections.ArraysKt.plus(prefix, certificateData);
                    // The final body order is the 4-byte length, then the certificate data, then
                    // the possibly Base64-encoded request body.
                    requestBody = kotlin.collections.ArraysKt.plus(a, requestBody);
                }
                try (final OutputStream outputStream = urlConnection.getOutputStream()) {
                    outputStream.write(requestBody);
                }
                /* Setup Request > */

                final int responseCode = urlConnection.getResponseCode();

                // Any code from 200 to 399 counts as success, so 204 and 302 both reach the
                // success branch.
                final boolean isSuccessCode = responseCode >= HttpURLConnection.HTTP_OK
                    && responseCode < HttpURLConnection.HTTP_BAD_REQUEST;
                if (!isSuccessCode) {// Connection failure:
                    final boolean isClientError = responseCode >= 400
                        && responseCode < 500;
                    final boolean isServerError = responseCode >= 500
                        && responseCode <= Integer.MAX_VALUE;

                    final ErrorData errorObject;
                    // Codes from 400 to 499 map to HttpStatusError and codes of 500 or more to
                    // ServerError. Codes below 200 fall through to UnknownError with no cause.
                    if (isClientError) errorObject = new ErrorData.HttpStatusError(responseCode, url, null, 4);
                    else if (isServerError) errorObject = new ErrorData.ServerError(responseCode, url);
                    else errorObject = new ErrorData.UnknownError(url, null);// Informational

                    errorCallback.onError(errorObject);
                } else {// Connection success:
                    byte[] responseData;
                    try (InputStream inputStream = urlConnection.getInputStream()) {
                        // A null stream leaves responseData null, which skips parsing and makes
                        // onSuccess receive null.
                        responseData = inputStream != null ? ByteStreamsKt.readBytes(inputStream) : null;
                    }

                    ResponseType responseBody = null;
                    if (responseParser != null && responseData != null) {
                        String signatureHeader = urlConnection.getHeaderField(ConfigKeys3.getSignatureHeaderName());
                        // Decoding needs the signature header to be present and either an
                        // encrypted request or a header value equal to the expected one. A missing
                        // header leaves the bytes raw, even for an encrypted request.
                        if (signatureHeader != null && (isEncrypted || signatureHeader.contentEquals((String) ConfigKeys3.headerValueKey.getValue())))
                            responseData = android.util.Base64.decode(responseData, android.util.Base64.NO_WRAP);
                        responseBody = responseParser.convert(responseData);
                    }
                    // The callback also receives null whenever no parser is configured.
                    successCallback.onSuccess(responseBody);
                }

                urlConnection.getHeaderFields();
            } catch (Throwable t) {
                ErrorData errorObject;
                // SocketTimeoutException is tested first because it is itself an IOException. With
                // the order reversed, timeouts would be reported as HttpStatusError with code 0.
                if (t instanceof SocketTimeoutException)
                    errorObject = new ErrorData.TimeoutError(url, t);
                else if (t instanceof JSONException
                    || t instanceof IOException)
                    errorObject = new ErrorData.HttpStatusError(0, url, t, 1);
                else
                    errorObject = new ErrorData.UnknownError(url, t);
                // Exceptions thrown by the parser or by either callback inside the try also land
                // here, so onError can run after onSuccess has already been called.
                errorCallback.onError(errorObject);
            } finally {
                // On the offline early return the connection is still null, so nothing is
                // disconnected.
                if (urlConnection != null) urlConnection.disconnect();
            }
        });
    }

    public interface SuccessCallback<ResponseType> {
        void onSuccess(ResponseType data);
    }

    public interface ErrorCallback {
        void onError(ErrorData error);
    }

    /**
     * Substituted when encryptCertificates returns null, which produces a zero-length prefix
     * followed by no certificate bytes.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
}
