/*
 * Keeps the state that drives network probing: the TCP and UDP targets, the local IPv4 address,
 * the background flag and the current probe subscription. startProbe and setBackground first check
 * canProbe, which needs both the experiment switch and the enabled flag. They then hand their work
 * to ProbeExecutor, where ProbeStartTask reads and writes these fields. updateTcpIp and
 * updateUdpIp write on their callers' thread. Switching to the foreground refreshes the local
 * address and starts a round; switching to the background cancels a round that is still
 * subscribed.
 */
package com.meituan.mquic.base.probe;

import android.content.Context;

import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.nvlbservice.NVLbService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public final class ProbeStatusProvider {

    public static volatile ProbeStatusProvider sInstance;

    public int tcpPort = 443;

    public int udpPort = 443;

    /**
     * Set to false in getInstance, so canProbe stays false until something sets this flag true.
     */
    public AtomicBoolean enabled;

    /**
     * Subscription to the current zipped TCP/UDP round; each new round replaces it, and going to
     * the background cancels it.
     */
    public Subscription probeSubscription;

    public String tcpIp;

    public String udpIp;

    public String localIp;

    public boolean isBackground;

    /**
     * Double-checked lazy creation; the context is only touched on the first call.
     */
    public static ProbeStatusProvider getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ProbeStatusProvider.class) {
                if (sInstance == null) {
                    ProbeStatusProvider provider = new ProbeStatusProvider();
                    provider.enabled = new AtomicBoolean(false);
                    NVLbService.getInstance();
                    context.getApplicationContext();
                    sInstance = provider;
                }
            }
        }
        return sInstance;
    }

    /**
     * True only when ProbeConfig has both the UDP probe switch and the tunnel switch on.
     */
    public static boolean isUdpProbeEnabled() {
        return (ProbeConfig.getInstance().udpProbeEnabled) && ProbeConfig.getInstance().tunnelEnabled;
    }


    public static ProbeRequest buildProbeRequest(ProbeStatusProvider provider, int type, final String ip, final int port) {
        ProbeRequest request = new ProbeRequest();
        final ProbeConfig config = ProbeConfig.getInstance();
        request.type = type;
        request.host = ip;
        // Count, interval and timeout come from the current ProbeConfig. The long interval and
        // timeout are narrowed to int, which is exact for values such as 750 ms.
        request.count = config.taskCount;
        request.interval = (int) config.taskTimeIntervalMs;
        request.timeout = (int) config.taskTimeoutMs;
        request.port = port;
        return request;
    }

    public boolean canProbe() {
        return ProbeConfig.getInstance().udpProbeEnabled && enabled.get();
    }

    public boolean tryProbe() {
        if (canProbe() == false) {
            return true;
        }
        if (ProbeConfig.getInstance().tunnelEnabled) {
            throw new NullPointerException();
        }
        return true;
    }

    public void setBackground(final boolean isBackground) {
        if (canProbe() == false) {
            return;
        }

        // The flag change and its follow-up run on the probe executor alongside the probe rounds
        // queued there.
        ProbeExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProbeStatusProvider.this.isBackground = isBackground;
                if (isBackground == false) { // 切前台时, 重新探测
                    // Refreshed before the round is queued, so the round logs the current local
                    // address.
                    localIp = getLocalIp();
                    startProbe();
                } else if (probeSubscription != null && probeSubscription.isUnsubscribed() == false) { // 切后台时, 如果正在探测, 取消
                    probeSubscription.unsubscribe();
                    CodelogUtils.logWarn("ProbeStatusProvider", "setBackgroundMode, unsubscribe");
                }
            }
        });
    }


    public void startProbe() {
        if (canProbe() == false) {
            return;
        }
        ProbeExecutor.getInstance().execute(new ProbeStartTask(this));
    }

    // 返回第一个非回环的 IPv4 地址
    private static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    // Interfaces and addresses are scanned in enumeration order, and the first
                    // non-loopback IPv4 address wins. IPv6 addresses are skipped.
                    if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignore) {
        }
        // Null when no such address exists or the interface list cannot be read.
        return null;
    }


    public static void logResult(ProbeStatusProvider probeStatusProvider, ProbeResult result) {
        try {
            // Logs probe type, round-trip time, loss rate and the current wall-clock time as one
            // JSON line; a JSON error drops that entry.
            JSONObject json = new JSONObject();
            json.put("probe_type", result.probe_type);
            json.put("rtt", result.rtt);
            json.put("loss_rate", result.loss_rate);
            json.put("time", System.currentTimeMillis());
            CodelogUtils.logWarn("ProbeStatusProvider", "logResult, " + json.toString());
        } catch (JSONException ignore) {
            return;
        }
    }

    public void updateTcpIp(int port, String ip) {
        CodelogUtils.logWarn("ProbeStatusProvider", "updateTcpIp, " + "ip:" + ip + " port:" + port);
        // A null ip makes the next ProbeStartTask return early without probing.
        this.tcpIp = ip;
        this.tcpPort = port;
    }

    public void updateUdpIp(int port, String ip) {
        CodelogUtils.logWarn("ProbeStatusProvider", "updateUdpIp, " + "ip:" + ip + " port:" + port);
        this.udpIp = ip;
        this.udpPort = port;
    }
}
