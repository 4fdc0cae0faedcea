/*
 * QUIC tunnel on top of TunnelWrapper that creates QuicConnection objects and adds early-data
 * (0-RTT) dialing, request timing and network monitoring. When the pool is empty and early data is
 * on, selectConnection dials the last best IP, which saveBestIp writes to MQuic storage once per
 * reset cycle. Request events from the kit (dispatch, send, status, data) feed TimingRegistry and
 * TunnelStats. The wrapped listener fills in latency and bandwidth metrics before it forwards each
 * response. A ConnectivityReceiver registered in the constructor triggers reconnects, and reset
 * re-arms best-IP storage and allows a fresh 0-RTT dial.
 */
package com.dianping.nvnetwork.shark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.dianping.codelog.Utils.CodeLogTags;
import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.nvnetwork.ConfigManager2;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.RawResponse;
import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.ScanResultsTask;
import com.dianping.nvnetwork.TimingRegistry;
import com.dianping.nvnetwork.TunnelCallback;
import com.dianping.nvnetwork.TunnelParams;
import com.dianping.nvnetwork.shark.monitor.SharkNetworkMonitor;
import com.dianping.nvnetwork.tnold.RequestQueue;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.core.ConnectionHolder;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.exception.TunnelKitException;
import com.dianping.nvtunnelkit.ext.MonitorProvider;
import com.dianping.nvtunnelkit.kit.KitConnection;
import com.dianping.nvtunnelkit.kit.TunnelConfig;
import com.sankuai.meituan.mquic.MQuicAsyncClientV2;
import com.sankuai.meituan.mquic.MQuicManager;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;

public final class QuicTunnel extends TunnelWrapper
        implements TunnelListenerAware {
    /**
     * Fixed at 0 in the static block; ConnectivityReceiver reads it.
     */
    public static final int LOG_LEVEL;
    public final SharkNetworkMonitor monitor;
    /**
     * True after construction and after reset; cleared after the first write of last_best_ip, so
     * at most one write happens per reset cycle while early data is enabled.
     */
    public boolean needStoreBestIp;
    /**
     * Adds 100 to the compliance and init metric codes until the first tunnel_0rtt_init report;
     * for example, a compliant device reports 300 at first and 200 afterwards.
     */
    public boolean zeroRttInitPending;
    /**
     * Set when a 0-RTT dial is made and cleared by reset; while it is set and the pool is empty,
     * 0-RTT-enabled requests are routed to it and no new dial happens.
     */
    public QuicConnection quicConnection0Rtt;
    /**
     * Written by ConnectivityReceiver when it drops its first broadcast and read in the
     * constructor flow, hence volatile.
     */
    public volatile boolean skipNextConnectivityEvent;

    static {
        LOG_LEVEL = 0;
        CodeLogTags.register("QuicTunnel");
    }

    public QuicTunnel(Context context, TunnelParams options,
                      TunnelConfig cfg, QuicConfig quicConfig) {
        super(context, options, cfg, quicConfig);
        this.needStoreBestIp = true;
        this.zeroRttInitPending = true;
        // Set before registration so the first broadcast delivered to the receiver is already
        // covered by the flag.
        this.skipNextConnectivityEvent = true;

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastReceiver receiver = new ConnectivityReceiver(this);
        context.registerReceiver(receiver, filter);
        this.monitor = SharkNetworkMonitor.getInstance(context);
    }

    @Override
    public final QuicConnection newConnection(ConnectionConfig config, SocketAddress address) {
        return new QuicConnection(config, address);
    }

    /**
     * With monitoring on, sends 0rtt_request_count with code 200 for status 1 and 400 otherwise,
     * valued by the connection's pending count. It then overwrites the connect result of each
     * queued request whose task uses this exact connection. EarlyDataCallback passes 1 on success
     * and 2 on close, so a closed connection reports 400.
     */
    public static void report0RttStatus(QuicTunnel tunnel,
                                        QuicConnection connection, int status) {
        if (ConfigManager2.getInstance().isMonitorEnabled()) {
            MonitorProvider.getMonitorService().pv4(0L, "0rtt_request_count",
                    0, 5, status == 1 ? 200 : 400,
                    10, 10, connection.getPendingCount(), "", "", 100);
            if (NetworkConfig.isDebug()) {
                CodelogUtils.debugLog(
                        "Early data 0rtt 0rtt_request_count " +
                        connection.getPendingCount() +
                        " status " + status);
            }
        }
        // The comparison is by reference, so only requests bound to this connection instance are
        // stamped.
        for (RequestQueue.Item v : (Collection<RequestQueue.Item>) tunnel.requestMap.values()) {
            if (v.task.connection == connection) {
                boolean logging = NetworkConfig.isDebug();
                Request2 value = v.task.request;
                if (logging) {
                    CodelogUtils.debugLog("Early data 0rtt handle 0rtt status " +
                            value.url);
                }
                TimingRegistry.getTiming(value.id).setConnectResult(status);
            }
        }
    }

    @Override
    public final void onRequestSent(KitConnection connection, Object request) {
        // Both the sent and dispatched hooks forward to onRequestFinished, so the wait, send and
        // cookie marks are applied on each of them.
        onRequestFinished((Request2) request, (QuicConnection) connection);
    }

    @Override
    public final void startConnect() {
        super.startConnect();
        CodelogUtils.debugLog(
                "Early data 0rtt connect start, switch: " +
                ConfigManager2.getInstance().isEarlyDataEnabled());
    }

    @Override
    public final QuicConnection createConnection(ConnectionConfig object0, SocketAddress object1) {
        return new QuicConnection(object0, object1);
    }

    @Override
    public final void onDataTransferred(Object request, KitConnection connection, long nanos, int length, byte type) {
        recordTiming((Request2) request, (QuicConnection) connection, nanos, length, type);
    }

    /**
     * The listener must be a SharkCallback, or the cast throws. It is wrapped so that timing and
     * monitor metrics are filled in before the disconnect is passed on. onConnected is swallowed,
     * and the other callbacks are forwarded unchanged.
     */
    @Override
    public final void setListener(TunnelCallback listener) {
        SharkCallback delegate = (SharkCallback) listener;
        TunnelCallback callback = new TunnelCallback() {
            @Override
            public final void onConnected(ScanResultsTask task) {
            }

            @Override
            public final void onDisconnected(ScanResultsTask request) {
                RawResponse rawResponse = request.response;
                TimingRegistry.RequestTiming timing = TimingRegistry.getTiming(rawResponse.requestId);
                // Transferred responses record their accept code and flag a transfer only when the
                // code is above 0.
                if (rawResponse.transferred) {
                    timing.markAcceptCode(rawResponse.transferCode);
                    timing.markTransfer(rawResponse.transferCode > 0);
                    // Nanoseconds are converted to milliseconds; for example, a prepare time of
                    // 1,000,000,000 ns and a current time of 1,250,000,000 ns give a latency of
                    // 250.
                    long latency = (System.nanoTime() - timing.getPrepareNanos()) / 1000000L;
                    request.costTime = latency;
                    monitor.reportLongLinkMetric(request.request.url, latency);
                    monitor.onRequestEnd(rawResponse.requestId);
                } else {
                    // Non-transferred responses take their link items, decode durations and
                    // last-byte time from the raw response, and bandwidth is reported from the
                    // wait duration.
                    timing.appendLinkItems(request.linkItems);
                    timing.setDecryptDuration(rawResponse.decryptDuration);
                    timing.setDecompressDuration(rawResponse.decompressDuration);
                    timing.setLastByteNanos(rawResponse.lastByteNanos);
                    monitor.reportLongLinkBandwidth(timing.getWaitDuration());
                    monitor.onRequestEnd(rawResponse.requestId);
                }
                // The delegate runs last, so it sees costTime and the timing entries already
                // filled in.
                delegate.onDisconnected(request);
            }

            @Override
            public final void onException(TunnelKitException exception) {
                delegate.onException(exception);
            }

            @Override
            public final void onMessage(ScanResultsTask request, String message) {
                delegate.onMessage(request, message);
            }

            @Override
            public final void onTunnelError(ScanResultsTask request, SendException error) {
                delegate.onTunnelError(request, error);
            }
        };
        super.setListener(callback);
    }

    @Override
    public final void onRequestStatus(Object request, KitConnection connection, byte status) {
        recordRequestResult((Request2) request, (QuicConnection) connection, status);
    }

    /**
     * The base logic always runs, but the IP goes into MQuic storage only while the flag is set
     * and early data is enabled; selectConnection reads it back as last_best_ip.
     */
    public final void saveBestIp(QuicConnection connection) {
        super.saveBestIp(connection);
        if (needStoreBestIp && ConfigManager2.getInstance().isEarlyDataEnabled()) {
            MQuicAsyncClientV2.storageWriteString("last_best_ip", connection.getIp());
            needStoreBestIp = false;
        }
    }

    public final void recordTiming(Request2 request,
                                   QuicConnection connection,
                                   long nanos, int length, byte type) {
        // The base timing runs first, and then the same data event goes to TunnelStats.
        super.recordTiming(request, connection, nanos, length, type);
        TunnelStats.onDataEvent(request, nanos, length, type);
    }

    @Override
    public final void onRequestDispatched(KitConnection connection, Object request) {
        onRequestFinished((Request2) request, (QuicConnection) connection);
    }

    public final void recordRequestResult(Request2 request,
                                          QuicConnection connection, byte status) {
        super.recordRequestResult(request, connection, status);
        TunnelStats.onStatusEvent(request, status);
        String id = request.id;
        // Requests for which f.isEmpty(id) is true skip the per-request timing below, but the base
        // and TunnelStats recording has already happened.
        if (com.bumptech.glide.load.engine.f.isEmpty(id)) {
            return;
        }
        // Status 0 marks the prepare point and reports request delay with the wall-clock time in
        // milliseconds.
        if (status == 0) {
            TimingRegistry.getTiming(id).markPrepare();
            monitor.onRequestDelay(System.currentTimeMillis(), id);
        }
    }

    @Override
    public final void onBestConnection(KitConnection connection) {
        saveBestIp((QuicConnection) connection);
    }

    /**
     * Picks the connection for a request. A 0-RTT connection may be dialed first, a connect-result
     * code is recorded, and the 0-RTT connection is returned only when the pool is still empty and
     * the request allows 0-RTT; otherwise the base selection is used.
     */
    public final QuicConnection selectConnection(Request2 request) {
        TimingRegistry.RequestTiming timing = TimingRegistry.getTiming(request.id);
        boolean isEmpty = ((ConnectionHolder) getConnectionManager()).getConnections().isEmpty();
        // The retry count is 1 only when the pool is empty and the request enables 0-RTT, and 0 in
        // every other case.
        boolean shouldRetry = isEmpty && request.enable0Rtt;
        timing.setRetryCount(shouldRetry ? 1 : 0);

        // Without any pooled connection, try a 0-RTT connection to the last best IP.
        if (ConfigManager2.getInstance().isEarlyDataEnabled() && (quicConnection0Rtt == null)
                && ((ConnectionHolder) getConnectionManager()).getConnections().isEmpty()) {
            // Stays -1 if the compliance check throws, which the catch below swallows, so no dial
            // happens then.
            int is0rttCompliant = -1;
            try {
                long start = SystemClock.elapsedRealtime();
                is0rttCompliant = MQuicManager.is0rttCompliant() ? 1 : 0;
                long cost = SystemClock.elapsedRealtime() - start;
                if (ConfigManager2.getInstance().isMonitorEnabled()) {
                    // For example, a non-compliant check while init is still pending reports 400 +
                    // 100 = 500, with the elapsed milliseconds cast to int.
                    MonitorProvider.getMonitorService().pv4(0L, "tunnel_0rtt_compliant",
                            0, 5, (is0rttCompliant == 1 ? 200 : 400) +
                                    (zeroRttInitPending ? 100 : 0),
                            10, 10, (int) cost, "", "", 100);
                }
                if (NetworkConfig.isDebug())
                CodelogUtils.debugLog("Early data 0rtt is0rttCompliant: " +
                        (is0rttCompliant == 1) + "  " + cost);
            } catch (Exception ignored) {}
            if (is0rttCompliant == 1) {
                long start = SystemClock.elapsedRealtime();
                String lastBestIP =
                        MQuicAsyncClientV2.storageReadString("last_best_ip");
                // Dials only when f.hasText accepts the stored IP. The port is fixed at 443.
                if (com.bumptech.glide.load.engine.f.hasText(lastBestIP)) {
                    InetSocketAddress address = new InetSocketAddress(lastBestIP, 443);
                    EarlyDataCallback callback = new EarlyDataCallback(this);
                    // The callback later reports success or close and decides whether the
                    // connection joins the pool; the tunnel marks it as zero-RTT right away.
                    quicConnection0Rtt = (QuicConnection) connectionFactory.connect(address, callback);
                    quicConnection0Rtt.setZeroRtt(true);
                    long cost = SystemClock.elapsedRealtime() - start;
                    if (ConfigManager2.getInstance().isMonitorEnabled()) {
                        MonitorProvider.getMonitorService().pv4(0L, "tunnel_0rtt_init", 0, 5,
                                zeroRttInitPending ? 100 : 0,
                                10, 10, (int) cost, "", "", 100);
                        // Cleared only inside the monitor branch, so with monitoring off the 100
                        // offset stays pending.
                        zeroRttInitPending = false;
                    }
                    if (NetworkConfig.isDebug())
                    CodelogUtils.debugLog(
                            "Early data 0rtt connect create, cost: " + cost);
                }
            }
        }

        // Connect result codes: -1 when early data is off, -2 when pooled connections exist, -3
        // when the request disables 0-RTT, and 0 otherwise. report0RttStatus may later overwrite 0
        // with 1 or 2.
        if (ConfigManager2.getInstance().isEarlyDataEnabled()) {
            if (!((ConnectionHolder) getConnectionManager()).getConnections().isEmpty()) {
                TimingRegistry.getTiming(request.id)
                        .setConnectResult(-2);
            } else if (!request.enable0Rtt) {
                TimingRegistry.getTiming(request.id)
                        .setConnectResult(-3);
            } else {
                TimingRegistry.getTiming(request.id)
                        .setConnectResult(0);
            }
        } else {
            TimingRegistry.getTiming(request.id)
                    .setConnectResult(-1);
        }

        // The pool is checked again because it may have filled since the checks above.
        if ((quicConnection0Rtt != null) &&
                ((ConnectionHolder) getConnectionManager()).getConnections().isEmpty() &&
                request.enable0Rtt) {
            if (NetworkConfig.isDebug())
            CodelogUtils.debugLog(
                    "Early data 0rtt connection has been choose. url: "
                    + request.url + " id:" + request.id);
            return quicConnection0Rtt;
        }
        if (NetworkConfig.isDebug()) {
            CodelogUtils.debugLog(
                    "Early data 0rtt connection has been not choose." +
                            " isEnable0Rtt: " + request.enable0Rtt +
                            " ConnectionsNum: " + ((ConnectionHolder) getConnectionManager()).getConnections().size() +
                            " quicConnection0Rtt: " + quicConnection0Rtt +
                            " is0rttCompliant: null url: " + request.url);
        }
        // Any request not routed to the 0-RTT connection falls back to the base selection.
        return (QuicConnection) super.selectConnection(request);
    }

    @Override
    public final void onActiveChanged(boolean extend) {
        super.onActiveChanged(extend);
        if (extend) {
            TimingRegistry.setSecondaryClock(System.nanoTime());
        } else {
            TimingRegistry.setSecondaryClock(-1L);
        }
    }

    /**
     * After the base handling, requests with an id that f.isEmpty does not reject get wait and
     * send marks, in that order, and the connection's IP appended as a cookie.
     */
    public final void onRequestFinished(Request2 request, QuicConnection connection) {
        super.onRequestFinished(request, connection);
        String id = request.id;
        if (com.bumptech.glide.load.engine.f.isEmpty(id)) {
            return;
        }
        TimingRegistry.getTiming(id).markWait();
        TimingRegistry.getTiming(id).markSend();
        TimingRegistry.getTiming(id).appendCookie(connection.getIp());
    }

    @Override
    public final void reset() {
        super.reset();
        this.needStoreBestIp = true;
        this.quicConnection0Rtt = null;
    }
}
