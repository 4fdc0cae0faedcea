/*
 * Adapts a BaseTunnel to PikeService. Each receive, handled and error callback from the tunnel
 * layer casts its object to the Pike request or response type and forwards it to the service
 * field. While that field is null, the event is dropped. The factory overrides plug
 * SecureProtocolPacker, PikeEncoder and PikeTunnel connections into the base tunnel. The service
 * field has to be assigned after construction, because the constructor leaves it null.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.RawResponse;
import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.tnold.BaseTunnel;
import com.dianping.nvtunnelkit.codec.TunnelCodec;
import com.dianping.nvtunnelkit.codec.TunnelDecoder;
import com.dianping.nvtunnelkit.conn.ConnectionBase;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.exception.RequestException;
import com.dianping.nvtunnelkit.exception.TunnelException;
import com.dianping.nvtunnelkit.kit.QosConfig;
import com.dianping.nvtunnelkit.kit.TunnelConfig;
import com.dianping.nvtunnelkit.kit.TunnelConnection;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.dianping.sdk.pike.util.Clock;

import java.net.SocketAddress;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pike使用的Tunnel，将收发事件转交给PikeService
 */
public final class PikeTunnel2 extends BaseTunnel {

    /**
     * -1 means not yet stamped. onNetworkStateChanged writes it only while it is negative, so that
     * method sets it at most once.
     */
    public long lastSyncTime = -1;

    public boolean active;

    public PikeService service;

    public ConcurrentHashMap requestMap;

    public PikeTunnel2(Context context, NetworkConfig netConfig, TunnelConfig options, QosConfig qosConfig) {
        super(context, netConfig, options, qosConfig);
    }

    @Override
    public final void onResponseReceived(Object o, TunnelConnection connection, int reqId) {
        // Reading the field into a local once means the null check and the call see the same
        // reference, even if the field is reassigned between them.
        PikeService service = this.service;
        if (service != null) {
            service.onResponse((RawResponse) o);
        }
    }

    @Override
    public final void onRequestReceived(TunnelConnection connection, Object o) {
        PikeService service = this.service;
        if (service != null) {
            // The cast holds only because both createConnection and createTunnelConnection build
            // PikeTunnel instances, so every connection handed back here is one.
            service.onRequest((Request2) o, (PikeTunnel) connection);
        }
    }

    @Override
    public final void onNetworkStateChanged() {
        // The base handling runs first, so isTunnelReady below is read after it has finished.
        super.onNetworkStateChanged();
        // Example: with lastSyncTime at -1, the network connected and the tunnel not ready, the
        // time is stamped. A later change finds lastSyncTime non-negative and leaves it unchanged.
        if (lastSyncTime < 0 && NetworkUtils.isNetworkConnected() && !isTunnelReady()) {
            lastSyncTime = Clock.now();
        }
    }

    @Override
    public final void onTunnelError(TunnelException tunnelError) {
        PikeService service = this.service;
        if (service != null) {
            service.onTunnelError(tunnelError);
        }
    }

    @Override
    public final TunnelCodec createCodec() {
        // Each call builds a new packer bound to this tunnel, so codecs are not shared between
        // tunnels.
        return new SecureProtocolPacker(this);
    }

    @Override
    public final TunnelDecoder createDecoder() {
        return new PikeEncoder(this);
    }

    @Override
    public final ConnectionBase createConnection(ConnectionConfig connectionConfig, SocketAddress address) {
        return new PikeTunnel(connectionConfig, address);
    }

    @Override
    public final void onRequestError(Object o, RequestException requestError) {
        PikeService service = this.service;
        if (service != null) {
            // Like the other callbacks, this casts the failed request to Request2 before
            // forwarding it.
            service.onRequestError((Request2) o, requestError);
        }
    }

    @Override
    public final void onResponseHandled(Object o, TunnelConnection connection, int reqId) {
        PikeService service = this.service;
        if (service != null) {
            // Handled responses go to the same service.onResponse as received ones, so the service
            // cannot tell which callback delivered them.
            service.onResponse((RawResponse) o);
        }
    }

    @Override
    public final void onRequestHandled(TunnelConnection connection, Object o) {
        PikeService service = this.service;
        if (service != null) {
            service.onRequest((Request2) o, (PikeTunnel) connection);
        }
    }

    @Override
    public final TunnelConnection createTunnelConnection(ConnectionConfig connectionConfig, SocketAddress address) {
        // This returns the same PikeTunnel type as createConnection, which keeps the casts in
        // onRequestReceived and onRequestHandled valid.
        return new PikeTunnel(connectionConfig, address);
    }
}
