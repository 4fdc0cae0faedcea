package com.sankuai.xm.im;

import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.sankuai.xm.network.setting.NetworkEnv;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ConnectionSettings {
    public NetworkEnv env;
    public HashMap<MessageHandlerRegistry.HandlerKey, MessageHandlerRegistry.Handler> handlers = null;
    public HashSet<Short> channels = null;
    public HashMap<SessionConfig.ChatType, SessionConfig.IM30Config> im30Configs = null;
    public volatile MiscUtils tunnelHelper = null;
    public long uid;

    /**
     * Lazily falls back to ENV_RELEASE and stores it, so later reads return the same value until
     * setEnvironment changes it.
     */
    public final NetworkEnv getEnv() {
        if (this.env == null) {
            this.env = NetworkEnv.ENV_RELEASE;
        }
        return this.env;
    }

    /**
     * Both the volatile field and the synchronized accessors guard this field, so a helper set on
     * one thread is visible on another.
     */
    public final synchronized MiscUtils getTunnelHelper() {
        return this.tunnelHelper;
    }

    /**
     * The channels the client serves; null until setChannels is called. The set itself is returned,
     * so changes made through it affect these settings.
     */
    public final Set<Short> getChannels() {
        return this.channels;
    }

    public final Map<SessionConfig.ChatType, SessionConfig.IM30Config> getIm30Configs() {
        return this.im30Configs;
    }

    public final void setIm30Configs(HashMap<SessionConfig.ChatType, SessionConfig.IM30Config> im30Configs) {
        this.im30Configs = im30Configs;
    }

    /**
     * Null until setHandlers is called. The returned map is the stored instance, not a copy.
     */
    public final Map<MessageHandlerRegistry.HandlerKey, MessageHandlerRegistry.Handler> getHandlers() {
        return this.handlers;
    }

    /**
     * Stays 0 until setUid is called.
     */
    public final long getUid() {
        return this.uid;
    }

    public final void setEnvironment(NetworkEnv networkEnv) {
        this.env = networkEnv;
    }

    public final synchronized void setTunnelHelper(MiscUtils nVTunnelKitHelper) {
        this.tunnelHelper = nVTunnelKitHelper;
    }

    public final void setChannels(HashSet<Short> hashSet) {
        this.channels = hashSet;
    }

    public final void setHandlers(HashMap<MessageHandlerRegistry.HandlerKey, MessageHandlerRegistry.Handler> hashMap) {
        this.handlers = hashMap;
    }

    public final void setUid(long uid) {
        this.uid = uid;
    }
}
