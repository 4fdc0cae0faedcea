/*
 * Ties one connection and one Pipeline into a single handler: calls that arrive through the
 * untyped host interfaces (onFrame, onWrite, onOpen, onResultReceived, onClosed, deliver, accept)
 * are cast to C, S and R and passed to overridable hooks. By default those hooks forward to
 * whichever of the three listener fields is set. Outgoing send and onSend go through the pipeline,
 * while start, stop, close and sendMessage go straight to the connection. Every forwarding step
 * checks for null, so an event with no listener is silently dropped. initialize must run before
 * any method that uses connection, or those calls throw NullPointerException.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvnetwork.tnold.OldTunnelClient.Callback;
import com.dianping.nvtunnelkit.codec.TunnelDecoder.TunnelDecoderFactory;
import com.dianping.nvtunnelkit.codec.TunnelEncoder.TunnelCodecFactory;
import com.dianping.nvtunnelkit.conn.ConnectionBase;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.core.Mergeable;
import com.dianping.nvtunnelkit.exception.ErrorCode;
import com.dianping.nvtunnelkit.exception.TunnelException;

import java.net.SocketAddress;

/**
 * Base of a tunnel kit that forwards its callbacks to the registered listeners.
 *
 * @param <C> Type of connection
 * @param <S> Type of request
 * @param <R> Type of response
 * @param <S2> Type of sent
 * @param <R2> Type of received
 */
public abstract class AbstractTunnelKit<C extends Channel, S, R, S2 extends Mergeable<? super S2>, R2>
        implements TunnelKitHandler<C, S, R>, TunnelCodecFactory<C, S, S2>, TunnelDecoderFactory<C, R2, R>
{
    /**
     * Assigned only by initialize; the accessors below and start, stop, close and sendMessage use
     * it without a null check.
     */
    public Item connection;

    /**
     * Stays null until initialize builds it, so until then onConnected, onDisconnected, onSend and
     * send do nothing; each initialize call replaces it with a new Pipeline.
     */
    public Pipeline pipeline;

    /**
     * Receives acceptance, decoding, delivery, received, sent and error events for messages; it is
     * filled only through setMessageListener.
     */
    public PathUtils messageListener;
    public FrameListener encoder;
    public LruCache2 eventListener;

    public final com.dianping.nvtunnelkit.core.Session<C> getCoreSession() {
        return connection.getSession();
    }

    public final TunnelConfig getTunnelConfig() {
        return connection.getTunnelConfig();
    }

    public final InputEditorPlugin2<C> getConnection() {
        return connection;
    }

    public final boolean isActive() {
        return connection.isActive();
    }

    public final boolean isPaused() {
        return connection.isPaused();
    }

    public void onConnected(C session) {
        if (pipeline != null) {
            pipeline.onConnected(session);
        }
    }

    /**
     * Exceptions passed here are discarded, and because the method is final a subclass cannot
     * intercept them.
     */
    public final void onExceptionCaught(Channel session, Throwable cause) {
    }

    public void onConnectionClosed(C session) {
    }

    public final void onDisconnected(Channel session) {
        if (pipeline != null) {
            pipeline.onDisconnected(session);
        }
    }

    /**
     * Default hook returns null, so openConnection yields null unless a subclass overrides this.
     */
    public C createConnection(ConnectionConfig config, SocketAddress remote) {
        return null;
    }

    public void onResponse(R response, C session, int sequence) {
        if (eventListener != null) {
            eventListener.onResultReceived(response, session, sequence);
        }

    }

    public void onPacket(S packet, C session, long createdAt, int sequence, byte tag) {
        if (encoder != null) {
            encoder.onFrame(packet, session, createdAt, sequence, tag);
        }
    }

    public void onWritten(S packet, C session, byte tag) {
        if (encoder != null) {
            encoder.onWrite(packet, session, tag);
        }
    }

    /**
     * With no message listener set this returns false, so packets are rejected by default.
     */
    public boolean acceptMessage(Channel session, Object packet) {
        return messageListener != null && messageListener.accept(session, packet);
    }

    @Override
    public C decode(S packet) {
        // Returns null without a listener; otherwise the listener's decoded object is cast to C.
        return messageListener != null ? (C) messageListener.decode(packet) : null;
    }

    public void onMessage(Channel session, Object packet) {
        if (messageListener != null) {
            messageListener.deliver(session, packet);
        }
    }

    public void onSend(S packet) {
        if (pipeline != null) {
            pipeline.onSend(packet);
        }
    }

    /**
     * The connection field is set first, and the kit is then registered with the connection as
     * event listener, message listener and pipeline. Only after that is a new Pipeline built with
     * this kit as two of its arguments and wired back to this kit as listener and encoder. Calling
     * it again rebinds to the new connection and replaces the pipeline.
     */
    public final void initialize(Item connection, Callback callback) {
        this.connection = connection;
        connection.registerEventListener(this);
        this.connection.registerMessageListener(this);
        this.connection.registerPipeline(this);
        pipeline = new Pipeline(connection, this, this, callback);
        pipeline.setMessageListener(this);
        pipeline.setEventListener(this);
        pipeline.setEncoder(this);
    }

    public void start() {
        connection.start();
    }

    @Override
    public void onException(TunnelException exception) {
        if (eventListener != null) {
            eventListener.onException(exception);
        }
    }

    @Override
    public ConnectionBase openConnection(ConnectionConfig connectionConfig, SocketAddress peerAddress) {
        return createConnection(connectionConfig, peerAddress);
    }

    @Override
    public final void send(Object packet) {
        if (pipeline != null) {
            pipeline.send(packet);
        }
    }

    /**
     * Untyped entry from the frame source: packet and session are cast to S and C and passed to
     * onPacket, which is the hook subclasses override.
     */
    @Override
    public void onFrame(Object packet, Channel session, long createdAt, int sequence, byte tag) {
        onPacket((S) packet, (C) session, createdAt, sequence, tag);
    }

    @Override
    public final void setEventListener(EventListenerHost<C, S, R> listener) {
        // The listener must actually be a LruCache2; any other EventListenerHost makes this cast
        // throw ClassCastException. setEncoder and setMessageListener cast the same way to their
        // own field types.
        eventListener = (LruCache2) listener;
    }

    @Override
    public final void onReadError(TunnelException exception) {
        if (messageListener != null) {
            messageListener.onReadError(exception);
        }
    }

    @Override
    public void onConnectError(S request, ErrorCode errorCode) {
        if (eventListener != null) {
            eventListener.onConnectError(request, errorCode);
        }
    }

    @Override
    public final void setEncoder(FrameListenerHost<C, S> encoder) {
        this.encoder = (FrameListener) encoder;
    }

    @Override
    public void onWrite(Object packet, Channel session, byte tag) {
        onWritten((S) packet, (C) session, tag);
    }

    @Override
    public void onOpen(Channel session) {
        onConnected((C) session);
    }

    @Override
    public boolean accept(Channel session, Object packet) {
        return acceptMessage(session, packet);
    }

    @Override
    public final void setMessageListener(MessageListenerHost<C, S> messageListener) {
        this.messageListener = (PathUtils) messageListener;
    }

    @Override
    public void deliver(Channel session, Object packet) {
        onMessage(session, packet);
    }

    @Override
    public final void onMessageReceived(Channel session, Object packet) {
        if (messageListener != null) {
            messageListener.onMessageReceived(session, packet);
        }
    }

    @Override
    public void onMessageSent(S request) {
        if (messageListener != null) {
            messageListener.onMessageSent(request);
        }
    }

    @Override
    public final void onMessageError(S request, ErrorCode errorCode) {
        if (messageListener != null) {
            messageListener.onMessageError(request, errorCode);
        }
    }

    @Override
    public void onResultReceived(Object response, Channel session, int sequence) {
        onResponse((R) response, (C) session, sequence);
    }

    @Override
    public void onClosed(Channel session) {
        onConnectionClosed((C) session);
    }

    /**
     * Left empty: isPaused reads the pause state from the connection, not from anything set here.
     */
    @Override
    public void setPaused(boolean paused) {

    }

    public void stop() {
        connection.stop();
    }

    public final void sendMessage(C session) {
        connection.sendMessage(session);
    }

    public final void close() {
        connection.close();
    }
}
