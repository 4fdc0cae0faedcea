package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

/**
 * What one resolution did: the host, the addresses the server gave, whether the local DNS was used,
 * and why it failed. A request is the current one of the thread that made it until clearCurrent,
 * so the image metrics interceptors can report it. The static setters accept a null request.
 */
public final class DnsRequest {
    private static final ThreadLocal<DnsRequest> CURRENT = new ThreadLocal<>();

    public String host;
    public List<String> ipv4;
    public List<String> ipv6;
    public String clientIp;
    public boolean localDnsUsed;
    public List<InetAddress> localDnsCacheList;
    public String failure;
    public String errorType;
    public String errorMessage;
    public String errorReason;

    public DnsRequest() {
        CURRENT.set(this);
    }

    public static DnsRequest current() {
        return CURRENT.get();
    }

    public static void clearCurrent() {
        CURRENT.remove();
    }

    public static void setFailure(DnsRequest request, String failure) {
        if (request != null) {
            request.failure = failure;
        }
    }

    public static void setErrorType(DnsRequest request, String errorType) {
        if (request != null) {
            request.errorType = errorType;
        }
    }

    public static void setErrorMessage(DnsRequest request, String errorMessage) {
        if (request != null) {
            request.errorMessage = errorMessage;
        }
    }

    public static void setErrorReason(DnsRequest request, String errorReason) {
        if (request != null) {
            request.errorReason = errorReason;
        }
    }

    /** The request's values for a metrics report; unset ones are left out. */
    public HashMap<String, Object> getEventInfo() {
        HashMap<String, Object> info = new HashMap<>();
        put(info, "host", host);
        put(info, "ipv4", ipv4);
        put(info, "ipv6", ipv6);
        put(info, "clientIp", clientIp);
        info.put("localDnsUsed", localDnsUsed);
        put(info, "failure", failure);
        put(info, "errorType", errorType);
        put(info, "errorMessage", errorMessage);
        put(info, "errorReason", errorReason);
        return info;
    }

    private static void put(HashMap<String, Object> info, String key, Object value) {
        if (value != null) {
            info.put(key, value);
        }
    }
}
