/*
 * Turns an MssError into a numeric code or a message string. Server errors pass through their own
 * status code or code string. Client errors are mapped from the exact runtime class of their
 * throwable through a static table. Classes absent from the table fall back to separate codes for
 * a null exception, an unchecked exception and a checked exception, so mapExceptionToCode returns
 * a value for any input.
 */
package com.meituan.android.mss.utils;

import java.util.HashMap;

import com.meituan.android.mss.net.error.MssError;

public final class NetworkErrorCodes {

    private static final int ERRORCODE_ILLEGALARGUMENT = -417;
    private static final int ERRORCODE_ILLEGALSTATE = -418;
    private static final int ERRORCODE_IO_GENERAL = -500;
    private static final int ERRORCODE_SOCKET = -501;
    private static final int ERRORCODE_BIND = -502;
    private static final int ERRORCODE_CONNECT = -503;
    private static final int ERRORCODE_HTTPRETRY = -504;
    private static final int ERRORCODE_MALFORMED_URL = -505;
    private static final int ERRORCODE_NO_ROUTE_TO_HOST = -506;
    private static final int ERRORCODE_PORT_UNREACHABLE = -507;
    private static final int ERRORCODE_PROTOCOL = -508;
    private static final int ERRORCODE_SOCKET_TIMEOUT = -509;
    private static final int ERRORCODE_UNKNOWN_HOST = -510;
    private static final int ERRORCODE_UNKNOWN_SERVICE = -511;
    private static final int ERRORCODE_URI_SYNTAX = -512;
    private static final int ERRORCODE_SSL_EXCEPTION = -551; // 55x realted to ssl exceptions.
    private static final int ERRORCODE_SSL_HANDSHAKE = -552;
    private static final int ERRORCODE_SSL_KEY = -553;
    private static final int ERRORCODE_SSL_PEER_UNVERIFIED = -554;
    private static final int ERRORCODE_SSL_PROTOCOL = -555;
    private static final int ERRORCODE_EXCEPTION = -599;

    private static final int ERRORCODE_EXCEPTION_HTTP_CONNECTTIMEOUT = -406;
    private static final int ERRORCODE_INTERRUPTED_IO = -407;

    // Returned when there is no exception or its exact class is not in the table.
    private static final int ERRORCODE_NULL_EXCEPTION = -5010;
    private static final int ERRORCODE_UNMAPPED_RUNTIME = -5011;
    private static final int ERRORCODE_UNMAPPED_CHECKED = -5012;

    /**
     * Keys are exact classes, so a subclass does not inherit its parent's entry.
     * SSLHandshakeException has its own entry (-552), but an unlisted subclass of SSLException
     * gets -5012, not -551.
     */
    public static final HashMap<Class, Integer> exceptionCodes = new HashMap<Class, Integer>() {
        {
            // IO
            put(java.io.IOException.class, ERRORCODE_IO_GENERAL);

            // SOCKET
            put(java.net.SocketException.class, ERRORCODE_SOCKET);
            put(java.net.BindException.class, ERRORCODE_BIND);
            put(java.net.ConnectException.class, ERRORCODE_CONNECT);
            put(java.net.HttpRetryException.class, ERRORCODE_HTTPRETRY);
            put(java.net.MalformedURLException.class, ERRORCODE_MALFORMED_URL);
            put(java.net.NoRouteToHostException.class, ERRORCODE_NO_ROUTE_TO_HOST);
            put(java.net.PortUnreachableException.class, ERRORCODE_PORT_UNREACHABLE);
            put(java.net.ProtocolException.class, ERRORCODE_PROTOCOL);
            put(java.net.SocketTimeoutException.class, ERRORCODE_SOCKET_TIMEOUT);
            put(java.net.UnknownHostException.class, ERRORCODE_UNKNOWN_HOST);
            put(java.net.UnknownServiceException.class, ERRORCODE_UNKNOWN_SERVICE);
            put(java.net.URISyntaxException.class, ERRORCODE_URI_SYNTAX);

            // SSL
            put(javax.net.ssl.SSLException.class, ERRORCODE_SSL_EXCEPTION);
            put(javax.net.ssl.SSLHandshakeException.class, ERRORCODE_SSL_HANDSHAKE);
            put(javax.net.ssl.SSLKeyException.class, ERRORCODE_SSL_KEY);
            put(javax.net.ssl.SSLPeerUnverifiedException.class, ERRORCODE_SSL_PEER_UNVERIFIED);
            put(javax.net.ssl.SSLProtocolException.class, ERRORCODE_SSL_PROTOCOL);

            // Matches only an instance whose class is exactly Exception. It is not a catch-all for
            // other exception types.
            put(Exception.class, ERRORCODE_EXCEPTION);

            // http
            put(org.apache.http.conn.ConnectTimeoutException.class, ERRORCODE_EXCEPTION_HTTP_CONNECTTIMEOUT);

            //io
            put(java.io.InterruptedIOException.class, ERRORCODE_INTERRUPTED_IO);

            put(java.lang.IllegalArgumentException.class, ERRORCODE_ILLEGALARGUMENT);
            put(java.lang.IllegalStateException.class, ERRORCODE_ILLEGALSTATE);
        }
    };

    /**
     * A server error takes precedence, and the client throwable is mapped only when serverError is
     * null.
     */
    public static int getErrorCode(MssError volleyError) {
        if(volleyError.serverError != null) {
            return volleyError.serverError.getStatusCode();
        } else {
            return mapExceptionToCode((Exception) volleyError.clientError.getThrowable());
        }
    }

    /**
     * Uses the same precedence as getErrorCode, but returns a string. That string is the server's
     * code, the mapped client code as text such as "-509", or "unknown" when neither error is set.
     */
    public static String getErrorMessage(MssError volleyError) {
        if (volleyError.serverError != null) {
            return volleyError.serverError.getCode();
        } else if (volleyError.clientError != null) {
            return "" + mapExceptionToCode((Exception) volleyError.clientError.getThrowable());
        } else {
            return "unknown";
        }
    }

    // Looks up the exact class only; subclasses of mapped exceptions are not matched.
    public static int mapExceptionToCode(Exception exception) {
        if (exception == null) {
            return ERRORCODE_NULL_EXCEPTION;
        }
        // Example: a SocketTimeoutException is itself a key and returns -509.
        Integer code = exceptionCodes.get(exception.getClass());
        if (code != null) {
            return code;
        } else {
            // Example: NumberFormatException extends the mapped IllegalArgumentException but is
            // not itself a key, so it reaches this branch and returns -5011. FileNotFoundException
            // is checked and has no key of its own, so it returns -5012.
            if (exception instanceof java.lang.RuntimeException) {
                return ERRORCODE_UNMAPPED_RUNTIME;
            } else {
                return ERRORCODE_UNMAPPED_CHECKED;
            }
        }
    }
}
