package com.sankuai.xm.base.proto.protosingal;

/**
 * One long-link (signal) server address that the server hands out.
 */
public class Signal {
    public String host;
    public short port;

    public Signal(String host, short port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
