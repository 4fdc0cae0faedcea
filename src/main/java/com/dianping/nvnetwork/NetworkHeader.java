package com.dianping.nvnetwork;

/** One response header: a name and its value. */
public final class NetworkHeader {

    private final String name;
    private final String value;

    public NetworkHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
