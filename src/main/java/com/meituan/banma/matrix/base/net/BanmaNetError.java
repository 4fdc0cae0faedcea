/*
 * Error value for network calls, holding a type category, a numeric code, a message and an
 * optional traceId. Exceptions are turned into codes by looking up their exact class name in a
 * static map. The factories build the common errors with fixed Chinese messages, and the static
 * and instance predicates classify errors by type and, for parse errors, also by code.
 */
package com.meituan.banma.matrix.base.net;

import androidx.annotation.NonNull;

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

public class BanmaNetError {

    /**
     * The success code is positive. The small negative codes mark client-side conditions that are
     * raised without an exception.
     */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_RESPONSE_BODY_NULL = -5;
    public static final int CODE_JSON_PARSE_FAIL = -7;
    public static final int CODE_NO_NETWORK = -9;

    /**
     * The -500 to -512 range covers java.net and IO exceptions, -551 to -555 covers SSL
     * exceptions, and -599 is the fallback. Each value must stay distinct so a code identifies one
     * exception class.
     */
    public static final int CODE_IO_EXCEPTION = -500;
    public static final int CODE_SOCKET_EXCEPTION = -501;
    public static final int CODE_BIND_EXCEPTION = -502;
    public static final int CODE_CONNECT_EXCEPTION = -503;
    public static final int CODE_HTTP_RETRY_EXCEPTION = -504;
    public static final int CODE_MALFORMED_URL_EXCEPTION = -505;
    public static final int CODE_NO_ROUTE_TO_HOST_EXCEPTION = -506;
    public static final int CODE_PORT_UNREACHABLE_EXCEPTION = -507;
    public static final int CODE_PROTOCOL_EXCEPTION = -508;
    public static final int CODE_SOCKET_TIMEOUT_EXCEPTION = -509;
    public static final int CODE_UNKNOWN_HOST_EXCEPTION = -510;
    public static final int CODE_UNKNOWN_SERVICE_EXCEPTION = -511;
    public static final int CODE_URI_SYNTAX_EXCEPTION = -512;

    public static final int CODE_EXCEPTION = -599;

    public static final int CODE_SSL_EXCEPTION = -551;
    public static final int CODE_SSL_HANDSHAKE_EXCEPTION = -552;
    public static final int CODE_SSL_KEY_EXCEPTION = -553;
    public static final int CODE_SSL_PEER_UNVERIFIED_EXCEPTION = -554;
    public static final int CODE_SSL_PROTOCOL_EXCEPTION = -555;

    /**
     * Keys are fully qualified class names, so lookups match one exact class only. For example, an
     * unlisted subclass of SocketException gets CODE_EXCEPTION, not -501.
     */
    public static final Map<String, Integer> sExceptionCodeMap;

    static {
        // Double-brace initialization creates an anonymous HashMap subclass, and all entries are
        // put before the field is assigned.
        sExceptionCodeMap = new HashMap<String, Integer>() {
            {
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

                put(SSLException.class.getName(), CODE_SSL_EXCEPTION);
                put(SSLHandshakeException.class.getName(), CODE_SSL_HANDSHAKE_EXCEPTION);
                put(SSLKeyException.class.getName(), CODE_SSL_KEY_EXCEPTION);
                put(SSLPeerUnverifiedException.class.getName(), CODE_SSL_PEER_UNVERIFIED_EXCEPTION);
                put(SSLProtocolException.class.getName(), CODE_SSL_PROTOCOL_EXCEPTION);

            }
        };
    }

    /**
     * These are the values stored in type. The network and parse checks test this field, so the
     * category chosen at construction decides how callers classify the error.
     */
    public static final int TYPE_GENERIC = 0;
    public static final int TYPE_API = 1;
    public static final int TYPE_HTTP = 2;
    public static final int TYPE_NETWORK = 3;
    public static final int TYPE_PARSE = 4;
    public static final int TYPE_FREQUENCY = 8;

    /**
     * Both value constructors leave traceId null. Only the copy constructor or a direct field
     * write sets it.
     */
    public int type;
    public int code;
    public String msg;
    public String traceId;

    /**
     * The type defaults to TYPE_API, so errors built with this constructor are never network
     * errors.
     */
    public BanmaNetError(int _code, String _msg) {
        type = TYPE_API;
        code = _code;
        msg = _msg;
    }

    public static final int CODE_FREQUENCY = 608;

    public BanmaNetError(int type, int code, String msg) {
        this.type = type;
        this.code = code;
        this.msg = msg;
    }

    /**
     * The copy includes traceId. A null argument throws NullPointerException.
     */
    public BanmaNetError(BanmaNetError error) {
        type = error.type;
        code = error.code;
        msg = error.msg;
        traceId = error.traceId;
    }

    /**
     * A null or unmapped exception returns CODE_EXCEPTION. For example, SocketTimeoutException
     * maps to -509, but a custom IOException subclass maps to -599, not -500.
     */
    public static int getExceptionCode(Exception exception) {
        if (exception != null) {
            String name = exception.getClass().getName();
            if (sExceptionCodeMap.containsKey(name)) {
                return sExceptionCodeMap.get(name);
            }
        }

        return CODE_EXCEPTION;
    }

    /**
     * Each factory returns a new instance, so callers can change the fields without affecting
     * other errors.
     */
    public static BanmaNetError getGenericError() {
        return new BanmaNetError(TYPE_GENERIC, BanmaNetError.CODE_EXCEPTION, "发生错误，请检查网络设置");
    }

    /**
     * This is the static form of isNetworkProblem. It is true for both getNoConnectionError and
     * getResponseDataIsNullNetError, since both use TYPE_NETWORK.
     */
    public static boolean isNetworkError(@NonNull BanmaNetError error) {
        return TYPE_NETWORK == error.type;
    }

    public static BanmaNetError getNoConnectionError() {
        return new BanmaNetError(TYPE_NETWORK, BanmaNetError.CODE_NO_NETWORK, "没有网络连接");
    }

    public static BanmaNetError getParseError() {
        return new BanmaNetError(TYPE_PARSE, CODE_JSON_PARSE_FAIL, "内容解析错误");
    }

    /**
     * Either test is enough. For example, new BanmaNetError(-7, "x") has TYPE_API but still counts
     * as a parse error.
     */
    public static boolean isParseError(@NonNull BanmaNetError error) {
        return TYPE_PARSE == error.type || CODE_JSON_PARSE_FAIL == error.code;
    }

    /**
     * A null body is typed as a network error, not a parse error, so isNetworkError returns true
     * and isParseError returns false.
     */
    public static BanmaNetError getResponseDataIsNullNetError() {
        return new BanmaNetError(TYPE_NETWORK, CODE_RESPONSE_BODY_NULL, "网络返回数据错误，请重试");
    }

    public boolean isNetworkProblem() {
        return TYPE_NETWORK == type;
    }

    @Override
    public String toString() {
        // A traceId that was never set prints as "null".
        return String.format("{ type: %d, code: %d, msg : %s, traceId : %s }", type, code, msg, traceId);
    }
}
