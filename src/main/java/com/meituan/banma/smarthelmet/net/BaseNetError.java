/*
 * Describes a failed request as a type (which layer failed), a numeric code and a user-facing
 * message, plus an optional trace id. Locally detected failures use negative codes, and each
 * listed java.net and javax.net.ssl exception class maps to its own code in the -5xx range, while
 * business failures carry the server's own code. The static factories build the common cases,
 * reading their messages from the helmet config by key with an English default. The static and
 * instance checks classify an error by its type or code.
 */
package com.meituan.banma.smarthelmet.net;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.NoProguard;
import com.meituan.banma.smarthelmet.HelmetManager;

import java.io.IOException;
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
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

public class BaseNetError implements NoProguard {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_FREQUENCY = 608;

    public static final int CODE_ANTI_REPTILE = 406; // 防爬虫

    /**
     * Values for the type field; a new error is TYPE_API unless a constructor sets another, and
     * the checks below read it to tell network and parse failures apart.
     */
    public static final int TYPE_GENERIC = 0;
    /**
     * 业务异常
     */
    public static final int TYPE_API = 1;
    /**
     * http状态异常
     */
    public static final int TYPE_HTTP = 2;
    /**
     * 网络链接类异常
     */
    public static final int TYPE_NETWORK = 3;

    /**
     * 业务数据解析异常
     */
    public static final int TYPE_PARSE = 4;

    public static final int TYPE_FREQUENCY  = 8;

    // ========= error code ===============
    public static final int CODE_RESPONSE_BODY_NULL = -5;
    public static final int CODE_JSON_PARSE_FAIL = -7;
    /**
     * Paired with TYPE_NETWORK by getNoConnectionError, so isNetworkError is true for it.
     */
    public static final int CODE_NO_NETWORK = -9;


    // ========= net exception error code ==============
    /**
     * 其他未统计到的异常
     */
    public static final int CODE_EXCEPTION = -599;
    /**
     * {@link java.io.IOException}
     */
    public static final int CODE_IO_EXCEPTION = -500;
    /**
     * {@link java.net.SocketException}
     */
    public static final int CODE_SOCKET_EXCEPTION = -501;
    /**
     * {@link java.net.BindException}
     */
    public static final int CODE_BIND_EXCEPTION = -502;
    /**
     * {@link java.net.ConnectException}
     */
    public static final int CODE_CONNECT_EXCEPTION = -503;
    /**
     * {@link java.net.HttpRetryException}
     */
    public static final int CODE_HTTP_RETRY_EXCEPTION = -504;
    /**
     * {@link java.net.MalformedURLException}
     */
    public static final int CODE_MALFORMED_URL_EXCEPTION = -505;
    /**
     * {@link java.net.NoRouteToHostException}
     */
    public static final int CODE_NO_ROUTE_TO_HOST_EXCEPTION = -506;
    /**
     * {@link java.net.PortUnreachableException}
     */
    public static final int CODE_PORT_UNREACHABLE_EXCEPTION = -507;
    /**
     * {@link java.net.ProtocolException}
     */
    public static final int CODE_PROTOCOL_EXCEPTION = -508;
    /**
     * {@link java.net.SocketTimeoutException}
     */
    public static final int CODE_SOCKET_TIMEOUT_EXCEPTION = -509;
    /**
     * {@link java.net.UnknownHostException}
     */
    public static final int CODE_UNKNOWN_HOST_EXCEPTION = -510;
    /**
     * {@link java.net.UnknownServiceException}
     */
    public static final int CODE_UNKNOWN_SERVICE_EXCEPTION = -511;
    /**
     * {@link java.net.URISyntaxException}
     */
    public static final int CODE_URI_SYNTAX_EXCEPTION = -512;
    /**
     * {@link javax.net.ssl.SSLException}
     */
    public static final int CODE_SSL_EXCEPTION = -551;
    /**
     * {@link javax.net.ssl.SSLHandshakeException}
     */
    public static final int CODE_SSL_HANDSHAKE_EXCEPTION = -552;
    /**
     * {@link javax.net.ssl.SSLKeyException}
     */
    public static final int CODE_SSL_KEY_EXCEPTION = -553;
    /**
     * {@link SSLPeerUnverifiedException}
     */
    public static final int CODE_SSL_PEER_UNVERIFIED_EXCEPTION = -554;
    /**
     * {@link SSLProtocolException}
     */
    public static final int CODE_SSL_PROTOCOL_EXCEPTION = -555;

    /**
     * Keyed by fully qualified class name, so a lookup matches only an exception's exact runtime
     * class: a subclass with no entry of its own, such as java.io.EOFException, falls back through
     * getExceptionCode to CODE_EXCEPTION (-599) rather than its parent's -500.
     */
    public static final Map<String, Integer> sExceptionCodeMap = new HashMap<String, Integer>() {
        {
            // Maps to the same -599 that the lookup returns when nothing matches, so a plain
            // Exception and an unlisted one end up with the same code.
            put(Exception.class.getName(), CODE_EXCEPTION);
            put(IOException.class.getName(), CODE_IO_EXCEPTION);
            put(SocketException.class.getName(), CODE_SOCKET_EXCEPTION);
            put(BindException.class.getName(), CODE_BIND_EXCEPTION);
            put(ConnectException.class.getName(), CODE_CONNECT_EXCEPTION);
            put(HttpRetryException.class.getName(), CODE_HTTP_RETRY_EXCEPTION);
            put(MalformedURLException.class.getName(), CODE_MALFORMED_URL_EXCEPTION);
            put(NoRouteToHostException.class.getName(), CODE_NO_ROUTE_TO_HOST_EXCEPTION);
            put(PortUnreachableException.class.getName(), CODE_PORT_UNREACHABLE_EXCEPTION);
            put(ProtocolException.class.getName(), CODE_PROTOCOL_EXCEPTION);
            put(SocketTimeoutException.class.getName(), CODE_SOCKET_TIMEOUT_EXCEPTION);
            put(UnknownHostException.class.getName(), CODE_UNKNOWN_HOST_EXCEPTION);
            put(UnknownServiceException.class.getName(), CODE_UNKNOWN_SERVICE_EXCEPTION);
            put(URISyntaxException.class.getName(), CODE_URI_SYNTAX_EXCEPTION);

            // SSL subclasses need their own entries because matching is by exact class; an
            // SSLHandshakeException gives -552, not the -551 of its parent SSLException.
            put(SSLException.class.getName(), CODE_SSL_EXCEPTION);
            put(SSLHandshakeException.class.getName(), CODE_SSL_HANDSHAKE_EXCEPTION);
            put(SSLKeyException.class.getName(), CODE_SSL_KEY_EXCEPTION);
            put(SSLPeerUnverifiedException.class.getName(), CODE_SSL_PEER_UNVERIFIED_EXCEPTION);
            put(SSLProtocolException.class.getName(), CODE_SSL_PROTOCOL_EXCEPTION);
        }
    };

    /**
     * Defaults to TYPE_API, so the two-argument constructor, which is used for errors built from a
     * server response's code and message, classifies them as business errors.
     */
    public int type = TYPE_API;
    public int code;
    public String msg;
    /**
     * Only the copying constructor sets it; otherwise it stays null until a caller assigns it, and
     * toString then prints it as null.
     */
    public String traceId;

    public BaseNetError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public BaseNetError(int type, int code, String msg) {
        this.type = type;
        this.code = code;
        this.msg = msg;
    }

    /**
     * Copies all four fields, traceId included; error must be non-null or the first field read
     * throws NullPointerException.
     */
    public BaseNetError(BaseNetError error) {
        this.type = error.type;
        this.code = error.code;
        this.msg = error.msg;
        this.traceId = error.traceId;
    }

    /**
     * Same test as isNetworkProblem, in static form; true for the no-connection and null-body
     * factory results and for IOException failures mapped in BaseSubscriber.onError.
     */
    public static boolean isNetworkError(@NonNull BaseNetError error) {
        return TYPE_NETWORK == error.type;
    }

    /**
     * Either condition is enough, so new BaseNetError(TYPE_HTTP, CODE_JSON_PARSE_FAIL, msg) still
     * counts as a parse error because its code is -7.
     */
    public static boolean isParseError(@NonNull BaseNetError error) {
        return BaseNetError.TYPE_PARSE == error.type || CODE_JSON_PARSE_FAIL == error.code;
    }

    /**
     * A null exception and an unmapped one both return -599; for example, a SocketTimeoutException
     * gives -509.
     */
    public static int getExceptionCode(Exception e) {
        if (e != null && sExceptionCodeMap.containsKey(e.getClass().getName())) {
            // The containsKey check comes first because get returns null for a missing key, and
            // unboxing that null into the int result would throw.
            return sExceptionCodeMap.get(e.getClass().getName());
        }
        return CODE_EXCEPTION;
    }

    /**
     * Each factory builds a new instance and looks its message up again on every call, so callers
     * may change the returned fields without affecting later errors.
     */
    public static BaseNetError getGenericError() {
        return new BaseNetError(TYPE_GENERIC, CODE_EXCEPTION,
                HelmetManager.getInstance().getSailorHelmetConfig().getText("common_server_error_toast", "Network error. Please try again later."));
    }

    /**
     * Pairs TYPE_NETWORK with code -5 and the generic server-error message key, so isNetworkError
     * is true for it while its code sets it apart from getNoConnectionError's -9.
     */
    public static BaseNetError getResponseDataIsNullNetError() {
        return new BaseNetError(TYPE_NETWORK, CODE_RESPONSE_BODY_NULL,
                HelmetManager.getInstance().getSailorHelmetConfig().getText("common_server_error_toast", "Network error. Please try again later."));
    }

    public static BaseNetError getNoConnectionError() {
        return new BaseNetError(TYPE_NETWORK, CODE_NO_NETWORK,
                HelmetManager.getInstance().getSailorHelmetConfig().getText("network_unavailable_toast", "Network not available. Please check your connection and try again."));
    }

    /**
     * Uses the same type, code and message key as the parse branch of BaseSubscriber.onError, so
     * both paths yield equal field values.
     */
    public static BaseNetError getParseError() {
        return new BaseNetError(TYPE_PARSE, CODE_JSON_PARSE_FAIL,
                HelmetManager.getInstance().getSailorHelmetConfig().getText("helmet_data_parsing_error_toast", "Failed to load content. Please try again later."));
    }

    public boolean isNetworkProblem() {
        return TYPE_NETWORK == type;
    }

    @Override
    public String toString() {
        // A null msg or traceId prints as the text null, for example { type: 3, code: -9, msg :
        // ..., traceId : null }.
        return String.format("{ type: %d, code: %d, msg : %s, traceId : %s }", type, code, msg, traceId);
    }
}
