/*
 * Holds a channel's id, its NIO Selector and the LoginChannel that owns it; the lifecycle and data
 * callbacks are empty and overridable, while notifyManager is final and passes events up to that
 * manager.
 */
package com.sankuai.xm.login.net;

import com.sankuai.xm.login.manager.channel.LoginChannel;

import java.nio.channels.Selector;

public class NetChannel {
    public final int channelId;
    public final Selector selector;
    public final LoginChannel manager;

    public NetChannel(int id, Selector selector, LoginChannel manager) {
        this.channelId = id;
        this.selector = selector;
        this.manager = manager;
    }

    public void onConnectionChanged(int state, boolean urlChanged) {}

    public void onError(String error, int connectionChange) {}

    public void onReady() {}

    public void onConnected() {}

    /**
     * Forwards both values unchanged to manager.handleChannelEvent; there is no null check, so the
     * manager given at construction must not be null.
     */
    public final void notifyManager(int what, int arg2) {
        manager.handleChannelEvent(what, arg2);
    }

    public void onClosed() {}

    public void onData(int type, byte[] packet) {}

    public final class Packet {
        public final byte[] data;
        public final int length;

        public Packet(byte[] data, int length) {
            this.data = data;
            this.length = length;
        }
    }
}
