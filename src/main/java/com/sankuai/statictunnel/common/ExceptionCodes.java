/*
 * Maps an exception to a negative integer error code in two stages. First it checks cancel-style
 * exceptions, recognised by exact class plus message; then it checks a table keyed by exact
 * exception class. Both tables are filled once in static initialisers and only read afterwards by
 * toErrorCode. Exceptions matching neither table fall back to one code for unchecked exceptions
 * and another for the rest, and a null exception gets its own code.
 */
package com.sankuai.statictunnel.common;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 将异常映射为错误码
 */
public final class ExceptionCodes {
    /**
     * Keys are sample exception instances, and only their class and message matter, because
     * toErrorCode compares those rather than looking keys up.
     */
    public static final CancelCodeMap cancelCodes = new CancelCodeMap();
    public static final ExceptionCodeMap exceptionCodes = new ExceptionCodeMap();

    public static final class CancelCodeMap extends HashMap<Exception, Integer> {
    }

    static {
        /**
         * 用户手动中断的错误
         */
        // okhttp cancel
        cancelCodes.put(new IOException("Canceled"),
                -5001);
        // Every cancel pattern maps to the same code, so toErrorCode returns one value for any of
        // these five shapes.
        cancelCodes.put(new IOException("Already canceled"),
                -5001);
        cancelCodes.put(new SocketException("Socket closed"),
                -5001);
        cancelCodes.put(new SocketException("Socket is closed"),
                -5001);
        // The message compared for this entry is whatever StreamResetException builds from
        // ErrorCode.CANCEL, so only resets carrying that error code match.
        cancelCodes.put(new StreamResetException(ErrorCode.CANCEL),
                -5001);
    }

    /**
     * Keys are exception classes matched exactly, not through inheritance.
     */
    public static final class ExceptionCodeMap extends HashMap<Class, Integer> {

    }

    static {
        /**
         * 异常直接映射的错误
         */
        // io
        exceptionCodes.put(IOException.class, -500);
        // A subclass gets its own code only when it is listed here. An unlisted subclass does not
        // inherit its parent's code and falls through to the fallbacks in toErrorCode.
        exceptionCodes.put(SocketException.class, -501);
        exceptionCodes.put(BindException.class, -502);
        exceptionCodes.put(ConnectException.class, -503);
        exceptionCodes.put(HttpRetryException.class, -504);
        exceptionCodes.put(MalformedURLException.class,
                -505);
        exceptionCodes.put(NoRouteToHostException.class,
                -506);
        exceptionCodes.put(PortUnreachableException.class,
                -507);
        exceptionCodes.put(ProtocolException.class, -508);
        exceptionCodes.put(SocketTimeoutException.class,
                -509);
        exceptionCodes.put(UnknownHostException.class,
                -510);
        exceptionCodes.put(UnknownServiceException.class,
                -511);
        exceptionCodes.put(URISyntaxException.class, -512);

        // ssl
        exceptionCodes.put(SSLException.class, -551);
        exceptionCodes.put(SSLHandshakeException.class,
                -552);
        exceptionCodes.put(SSLKeyException.class, -553);
        exceptionCodes.put(SSLPeerUnverifiedException.class,
                -554);
        exceptionCodes.put(SSLProtocolException.class,
                -555);

        // root
        exceptionCodes.put(Exception.class, -599);

        // others
        exceptionCodes.put(ConnectTimeoutException.class,
                -406);
        // InterruptedIOException is the parent of SocketTimeoutException, but exact matching keeps
        // their codes apart: a timeout yields -509 and a plain interruption -407.
        exceptionCodes.put(InterruptedIOException.class,
                -407);
        exceptionCodes.put(IllegalArgumentException.class,
                -417);
        exceptionCodes.put(IllegalStateException.class,
                -418);

    }

    /**
     * Example: new SocketException("Socket closed") matches a cancel entry and yields -5001. new
     * SocketException("reset") passes the cancel loop, finds its class in the second table and
     * yields -501. A NullPointerException is in neither table and yields -5011. An unlisted
     * checked exception such as FileNotFoundException yields -5012.
     */
    public static int toErrorCode(Exception exception) {
        if (exception == null) {
            return -5010;
        }

        // A cancel match needs the same class and an equal non-null message, so an exception with
        // a null message never counts as a cancellation.
        for (Exception CancelThrowable : cancelCodes.keySet()) {
            // 首先处理中断类异常, 需同时比较类型和message
            if (exception.getClass().equals(CancelThrowable.getClass())
                    && exception.getMessage() != null && exception
                    .getMessage().equals(CancelThrowable.getMessage())) {
                return cancelCodes.get(CancelThrowable);
            }
        }
        // Exact-class lookup, so the -599 entry for Exception applies only when the object's class
        // is exactly Exception.
        Integer code = exceptionCodes.get(exception.getClass());
        if (code != null) {
            return code;
        }
        if (exception instanceof RuntimeException) {
            return -5011;
        }
        return -5012;
    }
}
