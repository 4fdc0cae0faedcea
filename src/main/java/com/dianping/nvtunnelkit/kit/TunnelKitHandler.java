package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.ConnectionBase;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.kit.EventListenerHost.EventSink;
import com.dianping.nvtunnelkit.kit.FrameListenerHost.FrameSink;
import com.dianping.nvtunnelkit.kit.MessageListenerHost.LoganSendFile;

import java.net.SocketAddress;

/**
 * Callbacks of a tunnel kit for its connections, requests and responses.
 *
 * @param <C> the type of {@link ConnectionBase}
 * @param <S> Type of request
 * @param <R> Type of responses
 */
public interface TunnelKitHandler<C extends ConnectionBase, S, R>
        extends MessageAcceptor, EventListenerHost<C, S, R>, MessageListenerHost<C, S>,
        LoganSendFile, FrameListenerHost<C, S>, FrameSink<C, S>, EventSink<C, R> {

    /**
     * AbstractTunnelKit forwards this to onConnected, which passes it on to the pipeline when one
     * exists.
     */
    void onOpen(Channel session);

    /**
     * AbstractTunnelKit forwards this to onConnectionClosed, which is empty by default.
     */
    void onClosed(Channel session);

    /**
     * AbstractTunnelKit ignores this call.
     */
    void setPaused(boolean paused);

    /**
     * Opens a connection to the given address.
     *
     * @param connectionConfig the configuration of the connection
     * @param peerAddress      the address of the peer to connect to
     */
    ConnectionBase openConnection(ConnectionConfig connectionConfig, SocketAddress peerAddress);

}
