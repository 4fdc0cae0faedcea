package com.dianping.networklog;

/** Status codes of the native log writer, reported per command. */
public interface OnLoganProtocolStatus {
    void loganProtocolStatus(String cmd, int code);
}
