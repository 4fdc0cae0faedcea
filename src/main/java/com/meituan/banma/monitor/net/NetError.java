/*
 * Describes a failed request as a type category, an integer code, a message and an optional trace
 * id. Codes are laid out in ranges: HTTP or server values, -5 for an empty body, -7 for a parse
 * failure, -9 for no network, -500..-512 for java.net and IO exceptions, -551..-555 for SSL
 * exceptions and -599 for anything else. getExceptionCode turns a caught exception into one of
 * these codes by looking up its exact class name in sExceptionCodeMap.
 */
package com.meituan.banma.monitor.net;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.NoProguard;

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

public class NetError implements NoProguard {

    /**
     * 网络问题
     */
    public final static int TYPE_NETWORK = 3;

    /**
     * 自定义错误
     */
    public final static int TYPE_GENERIC = 0;

    /**
     * api错误(code == 200)
     */
    public final static int TYPE_API = 1;

    /**
     * HTTP错误(非200)
     */
    public final static int TYPE_HTTP = 2;

    /**
     * 频率控制
     */
    public final static int TYPE_FREQUENCY = 8;

    /**
     * 解析错误
     */
    public final static int TYPE_PARSE = 4;

    public final static int CODE_NO_NETWORK = -9;
    /**
     * Positive like the HTTP and server codes, unlike the negative client-side codes.
     */
    public static final int CODE_FREQUENCY = 608;

    // tracer ID
    public String traceId;

    /**
     * 异常类型
     */
    public int type = TYPE_GENERIC;

    /**
     * 错误码: <br>
     * api返回错误时为 <code>body.code</code> <br>
     * CODE_RESPONSE_BODY_NULL -005 body为空 <br>
     * CODE_JSON_PARSE_FAIL -007 解析错误 <br>
     * CODE_NO_NETWORK -009 无网 <br>
     * -500~-599 为请求过程中抛出的异常，如 IOException <br>
     */
    public int code;
    public String msg;


    /**
     * Equals what CatCodeConvertUtil.mapApiCode returns for a server code of 0, so a successful
     * business response reports as 200.
     */
    public static final int CODE_SUCCESS = 200;
    /**
     * Set by CatOkInterceptor when a 2xx response carries no body.
     */
    public static final int CODE_RESPONSE_BODY_NULL = -5;
    /**
     * Set by CatOkInterceptor when a 2xx body is not a JSON object or has no integer "code";
     * isParseError accepts this code regardless of type.
     */
    public static final int CODE_JSON_PARSE_FAIL = -7;
    public static final int CODE_ANTI_REPTILE = 406;

    // 最外层为 java.io.IOException
    public static final int CODE_IO_EXCEPTION = -500;
    /**
     * Each value from -501 to -512 belongs to one IOException subclass listed in
     * sExceptionCodeMap.
     */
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

    /**
     * Fallback for a null exception or any class not found in sExceptionCodeMap.
     */
    public static final int CODE_EXCEPTION = -599;

    // ssl异常
    public static final int CODE_SSL_EXCEPTION = -551;
    /**
     * SSL codes sit in their own band from -551 to -555, apart from the -50x IO codes.
     */
    public static final int CODE_SSL_HANDSHAKE_EXCEPTION = -552;
    public static final int CODE_SSL_KEY_EXCEPTION = -553;
    public static final int CODE_SSL_PEER_UNVERIFIED_EXCEPTION = -554;
    public static final int CODE_SSL_PROTOCOL_EXCEPTION = -555;

    public static boolean isNetworkError(@NonNull NetError netError) {
        // Same test as isNetworkProblem, in static form; a null argument throws
        // NullPointerException.
        return TYPE_NETWORK == netError.type;
    }

    public static boolean isParseError(@NonNull NetError netError) {
        // Either signal is enough, so an error built with TYPE_API but code -7 still counts as a
        // parse error.
        return TYPE_PARSE == netError.type || CODE_JSON_PARSE_FAIL == netError.code;
    }

    public boolean isNetworkProblem() {
        return TYPE_NETWORK == type;
    }


    public NetError(int code, String msg) {
        // The two-argument form always marks the error as an API error; traceId stays null.
        this.type = TYPE_API;
        this.code = code;
        this.msg = msg;
    }

    public NetError(int type, int code, String msg) {
        this.type = type;
        this.code = code;
        this.msg = msg;
    }

    /**
     * Copies all four fields including traceId; passing null throws NullPointerException.
     */
    public NetError(NetError e) {
        this.type = e.type;
        this.code = e.code;
        this.msg = e.msg;
        this.traceId = e.traceId;
    }

    @Override
    public String toString() {
        // Example: type 1, code 1003, msg "x" and no trace id give "{ type: 1, code: 1003, msg :
        // x, traceId : null }".
        return String.format("{ type: %d, code: %d, msg : %s, traceId : %s }", type, code, msg, traceId);
    }


    /**
     * Filled by an instance-initializer block of an anonymous HashMap subclass, keyed by fully
     * qualified class name.
     */
    public static final Map<String, Integer> sExceptionCodeMap = new HashMap<String, Integer>() {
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

    public static int getExceptionCode(Exception e) {
        // Matching is by exact class only, so an unlisted subclass such as java.io.EOFException
        // gets -599 rather than the IOException code -500.
        return e != null && sExceptionCodeMap.containsKey(e.getClass().getName()) ?
                sExceptionCodeMap.get(e.getClass().getName()) : CODE_EXCEPTION;
    }
}
