/*
 * Maps exceptions to negative numeric error codes. The table is keyed on exact class names, so an
 * unlisted subclass falls back to -599 rather than inheriting its parent's code. getErrorCode
 * checks three message-specific cases before the table: an IOException saying Canceled, an
 * InterruptedIOException saying thread interrupted and a SocketException saying Socket Closed.
 */
package com.squareup.picasso.integration.okhttp3;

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

public final class OkHttpErrorCodes {
    /**
     * Keys come from Class.getName(), so lookups must use the fully qualified binary name, as
     * getErrorCode does with e.getClass().getName(). The javax.net.ssl types sit in the -551 to
     * -555 range, and the two OkHttpUtil exception types take -701 and -702.
     */
    public static final HashMap<String, Integer> exceptionCodes = new HashMap<String, Integer>() {
        {
            put(Exception.class.getName(), Integer.valueOf(-599));
            put(IOException.class.getName(), Integer.valueOf(-500));
            put(SocketException.class.getName(), Integer.valueOf(-501));
            put(BindException.class.getName(), Integer.valueOf(-502));
            put(ConnectException.class.getName(), Integer.valueOf(-503));
            put(HttpRetryException.class.getName(), Integer.valueOf(-504));
            put(MalformedURLException.class.getName(), Integer.valueOf(-505));
            put(NoRouteToHostException.class.getName(), Integer.valueOf(-506));
            put(PortUnreachableException.class.getName(), Integer.valueOf(-507));
            put(ProtocolException.class.getName(), Integer.valueOf(-508));
            put(SocketTimeoutException.class.getName(), Integer.valueOf(-509));
            put(UnknownHostException.class.getName(), Integer.valueOf(-510));
            put(UnknownServiceException.class.getName(), Integer.valueOf(-511));
            put(URISyntaxException.class.getName(), Integer.valueOf(-512));
            put(InterruptedIOException.class.getName(), Integer.valueOf(-513));
            put(SSLException.class.getName(), Integer.valueOf(-551));
            put(SSLHandshakeException.class.getName(), Integer.valueOf(-552));
            put(SSLKeyException.class.getName(), Integer.valueOf(-553));
            put(SSLPeerUnverifiedException.class.getName(), Integer.valueOf(-554));
            put(SSLProtocolException.class.getName(), Integer.valueOf(-555));
            put(OkHttpUtil.UnmappedIOException.class.getName(), Integer.valueOf(-702));
            put(OkHttpUtil.CustomIOException.class.getName(), Integer.valueOf(-701));
        }
    };

    /**
     * Returns the first matching special case, else the table entry for the exact class, else
     * -599, comparing messages without regard to case. Example: an SSLHandshakeException gives
     * -552, and a SocketException whose message is "socket closed" gives -595, a code that has no
     * table entry.
     */
    public static final int getErrorCode(Exception e) {
        int code = 0;
        // An exact class test: an IOException subclass whose message is Canceled does not match
        // here and goes on to the table lookup.
        if (IOException.class.getName().equals(e.getClass().getName()) && "Canceled".equalsIgnoreCase(e.getMessage())) {
            code = -596;
        }
        // code stays 0 unless the check above matched, so each early return fires only on a hit.
        if (code < 0) {
            return code;
        }
        if (InterruptedIOException.class.getName().equals(e.getClass().getName()) && "thread interrupted".equalsIgnoreCase(e.getMessage())) {
            code = -597;
        }
        if (code < 0) {
            return code;
        }
        if (SocketException.class.getName().equals(e.getClass().getName()) && "Socket Closed".equalsIgnoreCase(e.getMessage())) {
            code = -595;
        }
        if (code < 0) {
            return code;
        }
        String name = e.getClass().getName();
        // A bare Exception also gets -599, from its own table entry, so both routes agree for it.
        if (exceptionCodes.get(name) == null) {
            return -599;
        }
        return exceptionCodes.get(name).intValue();
    }
}
