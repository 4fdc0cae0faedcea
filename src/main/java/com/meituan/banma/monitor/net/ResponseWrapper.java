package com.meituan.banma.monitor.net;

/**
 * The monitor server's answer envelope: code 0 with data, or another code with a message.
 */
public class ResponseWrapper<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
