package com.meituan.android.mss.model;

/** The object store's error body (Code, Message, Resource, RequestId, HostId). */
public class Error {
    public String code;
    public String message;
    public String resource;
    public String requestId;
    public String hostId;

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + ", resource=" + resource
                + ", requestId=" + requestId + ", hostId=" + hostId + "}";
    }
}
