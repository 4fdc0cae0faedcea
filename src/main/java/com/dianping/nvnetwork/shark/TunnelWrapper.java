/*
 * Adds timing and monitoring to the base tunnel wrapper. It remembers when connecting began and
 * writes per-request values into TimingRegistry on send and on connection selection. When the
 * tunnel becomes ready, it reports the time since connecting began and passes the first
 * connection's address to the probe provider. connectStartTime marks one connect cycle:
 * onConnecting sets it only while it is 0, and both a successful ready report and onTunnelClosed
 * reset it to 0.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.os.SystemClock;

import com.dianping.monitor.MonitorHelper;
import com.dianping.nvnetwork.NetworkLog;
import com.dianping.nvnetwork.NetworkObserver;
import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.TimingRegistry;
import com.dianping.nvnetwork.tnold.BaseTunnelWrapper;
import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.dianping.nvtunnelkit.core.ConnectionPool;
import com.dianping.nvtunnelkit.ext.MonitorProxy;
import com.dianping.nvtunnelkit.kit.TunnelConfig;
import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.meituan.mquic.base.probe.ProbeStatusProvider;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.json.JSONObject;

/**
* 通道封装
*/
public class TunnelWrapper<C extends TunnelConnection> extends BaseTunnelWrapper<C> {
    /**
     * Set together with connectStartTime when a cycle starts and not cleared afterwards.
     * onRequestSend measures from this value.
     */
    public long sendStartTime;
    public long connectStartTime;
    /**
     * Sent as "rc" before incrementing, so the first ready report carries 0 and the second carries
     * 1.
     */
    public int readyCount = 0;

    public final String tunnelName;
    public final String abTestGroup;
    public final ProbeStatusProvider probe;
    /**
     * Read once at construction, so a later flag change does not affect an existing wrapper, and
     * the same holds for abTestGroup.
     */
    public final boolean reportEnabled;

    public TunnelWrapper(Context context, NetworkObserver observer, TunnelConfig config, TunnelClient parent) {
        super(context, observer, config, parent);
        tunnelName = config.getTunnelName();
        abTestGroup = com.dianping.nvnetwork.ConfigManager.getInstance().getAbTest();
        reportEnabled = com.dianping.nvnetwork.ConfigManager.getInstance().isTunnelReadyReportEnabled();
        probe = ProbeStatusProvider.getInstance(context);
    }

    @Override
    public void onConnecting() {
        super.onConnecting();
        // Keeps the first timestamp of a cycle. Repeated connecting callbacks before ready or
        // close do not move it, so the reported time covers every attempt.
        if (connectStartTime == 0L) {
            connectStartTime = SystemClock.elapsedRealtime();
            sendStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onRequestSend(Request2 request) {
        super.onRequestSend(request);
        TimingRegistry.RequestTiming timing = TimingRegistry.getTiming(request.id);
        timing.setErrorCode((int) (SystemClock.elapsedRealtime() - sendStartTime));
    }

    @Override
    public C selectConnection(Request2 request) {
        TimingRegistry.RequestTiming timing = TimingRegistry.getTiming(request.id);
        // For example, a retried request arriving at an empty pool records 1, while the same
        // request with a live connection records 0.
        if (((ConnectionPool) getConnectionPool()).getConnections().isEmpty() && request.retry) {
            timing.setRetryCount(1);
        } else {
            timing.setRetryCount(0);
        }

        return super.selectConnection(request);
    }

    @Override
    public void onReadyChanged(boolean ready) {
        super.onReadyChanged(ready);
        // A positive connectStartTime means a cycle is open. For example, connecting at 1000 ms of
        // elapsed time and becoming ready at 1350 ms reports tc = 350.
        if (ready && connectStartTime > 0L && reportEnabled) {
            try {
                JSONObject extra = new JSONObject();
                extra.put("ab", abTestGroup);
                extra.put("ty", "ti");
                extra.put("rc", readyCount++);
                String payload = extra.toString();
                int tc = (int) (SystemClock.elapsedRealtime() - connectStartTime);
                MonitorProxy.getInstance()
                        .report(0L, "tunnel_" + tunnelName + "_ready", 0, 0, 0, 0, 200, 0, 0,
                        tc, null, null, 100, null, null, null,
                        null, null, null, null, MiscUtils.buildPayload(abTestGroup, payload));
                // Reset only after a successful report. If building or sending the report throws,
                // the cycle stays open and the next ready signal reports a longer time.
                connectStartTime = 0L;
                String tag = NetworkLog.TAG;
            } catch (Exception e) {
                // ignore
            }
        }

        // Hand the address of the first connection to the probe
        if (ready && com.dianping.nvnetwork.ConfigManager.getInstance().isProbeIpUpdateEnabled()) {
            try {
                ArrayList<C> connList = ((ConnectionPool) getConnectionPool()).getConnections();
                // Locking the pool's list keeps the emptiness check and get(0) consistent,
                // provided writers lock the same list.
                synchronized (connList) {
                    if (!connList.isEmpty()) {
                        TunnelConnection conn = connList.get(0);
                        InetSocketAddress remoteAddr = (InetSocketAddress) conn.getAddress();
                        String address = remoteAddr.getAddress().getHostAddress();
                        int port = remoteAddr.getPort();
                        MonitorHelper.logWarning("TNTunnelWrapper, update probe ip, tunnelName:" + tunnelName + ", ip:" + address + ", port:" + port);
                        // Only the exact names "shark" and "quic" update the probe, feeding the
                        // TCP and UDP addresses respectively. Any other name only logs.
                        if (tunnelName.equals("shark")) {
                            probe.updateTcpIp(port, address);
                        } else if (tunnelName.equals("quic")) {
                            probe.updateUdpIp(port, address);
                        }
                    }
                }
            } catch (Exception e) {
                // Failures, such as an address that is not an InetSocketAddress, are reported as a
                // metric instead of propagating out of onReadyChanged.
                MonitorProxy.getInstance().pv4(0L, "updateIpEx", 0, 2, 200, 0, 0, 0, null, e + "");
            }
        }
    }


    @Override
    public void onTunnelClosed() {
        super.onTunnelClosed();
        // Clearing here lets the next onConnecting start a fresh cycle and keeps a later ready
        // signal from reporting time measured from the closed cycle.
        connectStartTime = 0L;
    }
}
