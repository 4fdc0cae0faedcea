/*
 * Holds the settings and runtime flags of one tunnel as public fields, with getters and setters
 * that do no validation. Defaults are 700 for connectTimeout and reconnectInterval, 10000 for
 * sessionTimeout, 3 retries, a batch size of 40 and a queue size of 100. Only running, connected,
 * active and pending are volatile, so changes to them are seen across threads. The other settings
 * are plain fields and are best set before the config is shared. The constructor supplies a
 * ConnectionConfig built with an empty name and fixes sessionId at -1.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.ext.Extension;

/**
 * Settings of a tunnel.
 */
public final class TunnelConfig {

    public String tunnelName;

    /**
     * Final and set to -1 by the only constructor, so every instance reports -1 and no setter can
     * change it.
     */
    public final long sessionId;

    public long connectTimeout = 700;

    public long reconnectInterval = 700;

    public int maxRetryCount = 3;

    public boolean autoReconnect = true;

    public long sessionTimeout = 10000L;

    public boolean verbose = false;

    public boolean keepAlive = true;

    /**
     * No initializer, so it starts false; checkNetwork also starts false.
     */
    public boolean ackEnabled;

    public int batchSize = 40;

    public boolean compression = false;

    public boolean sslEnabled = false;

    public boolean retryOnError = false;

    public boolean forceReconnect = false;

    public int queueSize = 100;

    public ConnectionConfig connectionConfig;

    /**
     * Volatile, like connected, active and pending, so a setter's write is visible to readers on
     * other threads without locking. A check that reads several of these flags is still not
     * atomic.
     */
    public volatile boolean running = false;

    public volatile boolean connected = false;

    public volatile boolean active = false;

    public boolean checkNetwork;

    public volatile boolean pending = false;

    /**
     * Each config gets its own Extension; setExtension replaces it with whatever is passed,
     * including null.
     */
    public Extension extension = new Extension();

    public final void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    /**
     * The parameter name differs, but the value is stored in queueSize and read back by
     * getQueueSize.
     */
    public final void setQueueSize(int pendingCount) {
        this.queueSize = pendingCount;
    }

    public final void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public final void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    public final void setPending(boolean pending) {
        this.pending = pending;
    }

    public final void setExtension(Extension extension) {
        this.extension = extension;
    }

    public final void setTunnelName(String tunnelName) {
        this.tunnelName = tunnelName;
    }

    public final void setCompression(boolean compression) {
        this.compression = compression;
    }

    public final void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public final void setReconnectInterval(long reconnectInterval) {
        this.reconnectInterval = reconnectInterval;
    }

    public final void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public final void setAckEnabled(boolean ackEnabled) {
        this.ackEnabled = ackEnabled;
    }

    public final void setConnectionConfig(ConnectionConfig connectionConfig) {
        this.connectionConfig = connectionConfig;
    }

    public final void setForceReconnect(boolean forceReconnect) {
        this.forceReconnect = forceReconnect;
    }

    public final void setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
    }

    public final void setRetryOnError(boolean retryOnError) {
        this.retryOnError = retryOnError;
    }

    public final void setCheckNetwork(boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
    }

    public final boolean isSslEnabled() {
        return sslEnabled;
    }

    public final boolean isRetryOnError() {
        return retryOnError;
    }

    public final boolean isCheckNetwork() {
        return checkNetwork;
    }

    public final boolean isVerbose() {
        return verbose;
    }

    public final boolean isAutoReconnect() {
        return autoReconnect;
    }

    public final boolean isCompression() {
        return compression;
    }

    public final long getSessionId() {
        return sessionId;
    }

    public final boolean isActive() {
        return active;
    }

    public final ConnectionConfig getConnectionConfig() {
        return connectionConfig;
    }

    public final boolean isRunning() {
        return running;
    }

    public final boolean isConnected() {
        return connected;
    }

    public final long getSessionTimeout() {
        return sessionTimeout;
    }

    public final int getMaxRetryCount() {
        return maxRetryCount;
    }

    public final int getQueueSize() {
        return queueSize;
    }

    public final int getBatchSize() {
        return batchSize;
    }

    public final Extension getExtension() {
        return extension;
    }

    public final boolean isPending() {
        return pending;
    }

    public final String getTunnelName() {
        return tunnelName;
    }

    public final long getConnectTimeout() {
        return connectTimeout;
    }

    public final long getReconnectInterval() {
        return reconnectInterval;
    }

    public final void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public final void setSessionTimeout(long sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public final boolean isKeepAlive() {
        return keepAlive;
    }

    public final boolean isAckEnabled() {
        return ackEnabled;
    }

    public final boolean isForceReconnect() {
        return forceReconnect;
    }

    public TunnelConfig() {
        // Default connection settings; setConnectionConfig can replace the built instance later.
        ConnectionConfig.Builder builder = new ConnectionConfig.Builder();
        builder.setName("");
        this.connectionConfig = builder.build();
        sessionId = -1;
    }

}
