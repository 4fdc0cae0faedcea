/*
 * Adapts a SocketChannel to the TunnelConnection interface, with SocketRegistry handling the
 * connect and the selector registrations. setListener must run first, because it supplies both the
 * handler that gets callbacks and the config taken from that handler's connection. reply starts
 * the connect and registers this object for connect events. Through SocketListener,
 * onConnectSuccess then registers for reads in blocking mode before signalling the handshake. In
 * non-blocking mode, write and setTimeout register for reads instead.
 */
package com.dianping.nvtunnelkit.nio;

import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.nvnetwork.tnold.ConnectionListener;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.conn.ConnectionConfig.ConnectionMode;
import com.dianping.nvtunnelkit.kit.TunnelConnection;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

import org.json.JSONObject;

public final class NioSocketImpl implements TunnelConnection, SocketListener {

    public volatile SocketChannel channel;
    public volatile ConnectionListener handler;
    public ConnectionConfig config;

    @Override
    public final void reply(long timeout, SocketAddress address) throws IOException {
        // With no listener set, config is null here; the TCP_NODELAY check below allows for that.
        channel = SocketRegistry.getInstance(config).connect(address);

        SocketRegistry.getInstance(config).register(channel, SelectionKey.OP_CONNECT, this);

        if (config != null && config.isTcpNoDelay()) {
            channel.setOption(StandardSocketOptions.TCP_NODELAY, true);
        }

    }

    @Override
    public final int read(ByteBuffer buffer, int length) throws IOException {
        // Returns -1 before reply has set a channel; length is ignored, so only the buffer's
        // remaining space bounds the read.
        return channel == null ? -1 : channel.read(buffer);

    }

    @Override
    public final int write(ByteBuffer buffer) throws IOException {
        int written = 0;
        if (buffer != null) {
            // Repeats until the buffer is drained, since one channel write may send only part of
            // it; a null buffer writes nothing but still updates the read interest.
            do {
                written += channel.write(buffer);
            } while (buffer.hasRemaining());

        }
        updateInterest(false);
        if (buffer != null) {
            int remainSize = buffer.limit();
        }
        return written;


    }

    /**
     * Registers the channel for read events; in blocking mode this only happens when forced.
     */
    public final void updateInterest(boolean ignoreMode) {

        // handler is dereferenced, so a listener must be set first. Registration errors are
        // logged, not thrown, so write and setTimeout never fail on them.
        if (ignoreMode || handler.getConnection().getMode() != ConnectionMode.BLOCKING) {
            try {
                SocketRegistry.getInstance(config).register(channel, SelectionKey.OP_READ, this);
            } catch (Throwable e) {
                CodelogUtils.logError("NIOSocketImpl", e);
            }

        }
    }

    @Override
    public final void sendTo( SocketAddress address, ByteBuffer buffer)
            throws IOException {
        // UDP sending is not supported
    }

    @Override
    public final void setTimeout( int timeout) {
        updateInterest(false);
    }

    @Override
    public final boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    @Override
    public final void close() throws IOException {
        // Closes both the channel and its socket; before reply there is no channel, so nothing
        // happens.
        if (channel != null) {
            channel.close();
            channel.socket().close();
        }

    }

    @Override
    public final void setListener( ConnectionListener listener ) {
        this.handler = listener;
        if (this.handler != null) {
            // A null listener keeps the previous config.
            config = this.handler.getConnection();
        }

    }

    @Override
    public final JSONObject describe() {
        return null;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final String describeCode(int code) {
        return null;
    }

    @Override
    public final void onClosed() {
        handler.onDisconnect(-1);
    }

    @Override
    public final void onError(Exception exception) {
        this.handler.onError(exception);
    }

    @Override
    public final boolean isBlocking() {
        return this.handler.getConnection().getMode() == ConnectionMode.BLOCKING;
    }


    @Override
    public final void onConnectSuccess() {
        // Blocking mode forces read registration here because updateInterest(false) skips that
        // mode.
        if (handler.getConnection().getMode() == ConnectionMode.BLOCKING) {

            updateInterest(true);
        }
        handler.onHandshake(null);
    }


}
