package com.sankuai.xm.im.connection;

/**
 * State of the IM long link, as told to IMClient's connect and status listeners.
 */
public enum ConnectStatus {
    NONE_NET,
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    AUTH_FAILED,
    KICKOFF
}
