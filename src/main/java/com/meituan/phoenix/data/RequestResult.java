package com.meituan.phoenix.data;

/** Outcome of one attempt, as a requester reads it from its own response type. */
public final class RequestResult {
    public boolean success;
    public int code;
}
