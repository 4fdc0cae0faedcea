package com.dianping.nvtunnelkit.conn;

/** Settings of one tunnel connection: its name and how its socket is driven. */
public final class ConnectionConfig {

    public enum ConnectionMode {
        BLOCKING,
        NON_BLOCKING
    }

    private final String name;
    private final ConnectionMode mode;

    public ConnectionConfig(Builder builder) {
        this.name = builder.name;
        this.mode = builder.mode;
    }

    public String getName() {
        return name;
    }

    public ConnectionMode getMode() {
        return mode;
    }

    public static final class Builder {
        String name = "";
        ConnectionMode mode = ConnectionMode.NON_BLOCKING;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public ConnectionConfig build() {
            return new ConnectionConfig(this);
        }
    }
}
