/*
 * Routes each request to one of two lazily created TunnelClient instances: a request flagged to
 * force QUIC goes to the QUIC tunnel, and every other call, including one made with a null
 * request, goes to the Shark tunnel. exec, execSync, abort and getConnectionCount all go through
 * selectTunnel, so whichever of them runs first creates the tunnel it needs. Both tunnels are
 * volatile fields built with double-checked locking on the class object. initMQuicConfig pushes
 * ConfigManager values into the MQuic library just before the QUIC tunnel is constructed.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.os.Build;

import com.dianping.nvnetwork.ConfigManager;
import com.dianping.nvnetwork.NetworkLog;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.http.RequestExecutor;
import com.dianping.nvnetwork.util.DeviceInfo;
import com.sankuai.meituan.mquic.MQuicConfig;
import com.sankuai.meituan.mquic.MQuicManager;

import rx.Observable;

/**
* 通道路由
*/
public final class TunnelRouter implements RequestExecutor {
    /**
     * Built at most once per router: either by a forced-QUIC request or ahead of time on the
     * default path when QUIC is allowed. Being volatile lets the unlocked null check in
     * selectTunnel see a fully constructed instance.
     */
    public volatile TunnelClient quicTunnel;
    public volatile TunnelClient sharkTunnel;
    public final Context context;
    public final ConfigManager config;

    public TunnelRouter(Context context) {
        this.context = context;
        config = ConfigManager.getInstance();
    }

    @Override
    public final Observable<NetworkResponse> exec(Request request) {
        // The tunnel is chosen per request, so one router can send one request over QUIC and the
        // next over Shark.
        return selectTunnel(request).exec(request);
    }

    public final TunnelWrapper execSync(Request request) {
        // Returns the selected tunnel's wrapper instead of executing the request.
        return selectTunnel(request).getTunnelWrapper();
    }

    public final void abort(Request request) {
        // Selection depends only on isForceQuic, so abort reaches the same tunnel that exec used
        // for the same request.
        selectTunnel(request).abort(request);
    }

    public final int getConnectionCount() {
        // A null request skips the forced branch, so this always reports the Shark tunnel's count,
        // creating that tunnel (and possibly the QUIC one) first if needed.
        return selectTunnel(null).getConnectionCount();
    }

    public final TunnelClient selectTunnel(Request request) {
        // Forced requests get a QUIC tunnel even when QUIC is disabled, unsupported or below the
        // minimum SDK, and no preconnect is made on this path.
        if (request != null && request.isForceQuic()) {
            if (quicTunnel == null) {
                // The inner check stops two threads that both saw null from building two tunnels.
                // The lock is the class object, so it is shared by every router instance.
                synchronized (TunnelRouter.class) {
                    if (quicTunnel == null) {
                        // The library is configured before the client is built, so the new tunnel
                        // starts with the current settings.
                        initMQuicConfig();
                        quicTunnel = new TunnelClient(context, 1);
                        String tag = NetworkLog.TAG;
                    }
                }
            }
            return quicTunnel;
        } else {
            // Create the QUIC tunnel in advance when allowed, but route the request through the default tunnel
            if (quicTunnel == null && ConfigManager.getInstance().isQuicEnabled() && DeviceInfo.isQuicSupported() && Build.VERSION.SDK_INT >= ConfigManager.getInstance().getQuicMinSdkVersion() && MQuicManager.isQuicLoadedOk()) {
                // Reached only when all five conditions hold. For example, with SDK_INT 28 and a
                // configured minimum of 29 nothing is prebuilt here, and QUIC waits for a forced
                // request.
                synchronized (TunnelRouter.class) {
                    if (quicTunnel == null) {
                        initMQuicConfig();
                        quicTunnel = new TunnelClient(context, 1);
                        // Preconnect happens only on this prebuild path and has its own flag,
                        // separate from the one that enables QUIC.
                        if (ConfigManager.getInstance().isQuicPreconnectEnabled()) {
                            quicTunnel.preconnect();
                        }
                        String tag = NetworkLog.TAG;
                    }
                }
            }

            // The Shark tunnel is created on any non-forced call, whether or not the QUIC prebuild
            // above ran.
            if (sharkTunnel == null) {
                synchronized (TunnelRouter.class) {
                    if (sharkTunnel == null) {
                        sharkTunnel = new TunnelClient(context, 2);
                    }
                }
            }

            return sharkTunnel;
        }
    }

    /**
     * Fills a fresh MQuicConfig with transport, congestion and client settings, then sets
     * process-wide static fields and numbered switches on MQuicConfig and MQuicManager.
     * selectTunnel calls it under the class lock right before creating the QUIC client.
     */
    public final void initMQuicConfig() {
        MQuicConfig quicConfig = new MQuicConfig();
        // transport
        MQuicConfig.TransportConfig transportConfig = quicConfig.getTransportConfig();
        transportConfig.setActive_connection_id_limit_(config.getActiveConnectionIdLimit());
        transportConfig.setDisable_active_migration_(config.isActiveMigrationDisabled());
        transportConfig.setInitial_max_data_(config.getInitialMaxData());
        transportConfig.setMax_ack_delay_(config.getMaxAckDelay());
        transportConfig.setMax_idle_timeout_(config.getMaxIdleTimeout());
        transportConfig.setInitial_max_stream_data_bidi_local_(config.getInitialMaxStreamDataBidiLocal());
        transportConfig.setInitial_max_streams_bidi_(config.getInitialMaxStreamsBidi());
        transportConfig.setEnable_0_rtt_(ConfigManager.getInstance().isZeroRttEnabled());
        transportConfig.setMax_retransmit_duration_(ConfigManager.getInstance().getMaxRetransmitDuration());
        // congestion control
        MQuicConfig.CongestionConfig congestionConfig = quicConfig.getCongestionConfig();
        congestionConfig.setAck_thresh_(config.getAckThresh());
        congestionConfig.setCc_algo_(config.getCcAlgo());
        congestionConfig.setInit_cwnd_(config.getInitCwnd());
        congestionConfig.setInitial_rtt_(config.getInitialRtt());
        congestionConfig.setMax_udp_payload_size_(config.getMaxUdpPayloadSize());
        congestionConfig.setUse_adaptive_reorder_threshold_(config.useAdaptiveReorderThreshold());
        congestionConfig.setUse_app_limit_(config.useAppLimit());
        congestionConfig.setUse_dynamic_switch_cc_algo_(config.useDynamicSwitchCcAlgo());
        congestionConfig.setUse_min_rtt_expire(config.useMinRttExpire());
        MQuicConfig.ClientCustomConfig clientCustomConfig= quicConfig.getClientCustomConfig();
        clientCustomConfig.setMax_write_pkt_cnt_(config.getMaxWritePktCnt());
        clientCustomConfig.setEnable_jni_opt_(config.isJniOptEnabled());
        clientCustomConfig.setEnable_report_connect_errno_(config.isReportConnectErrnoEnabled());
        clientCustomConfig.setConnect_retry_count_(config.getConnectRetryCount());
        clientCustomConfig.setConnect_retry_interval_(config.getConnectRetryInterval());
        clientCustomConfig.setEnable_log_send_errno_(config.isLogSendErrnoEnabled());
        clientCustomConfig.setEnable_report_connect_trace_(config.isReportConnectTraceEnabled());
        clientCustomConfig.setEnable_write_log_(config.isWriteLogEnabled());
        clientCustomConfig.setCwnd_init_open_(config.getCwndInitOpen());
        clientCustomConfig.setPto_ratio_(config.getPtoRatio());
        clientCustomConfig.setDisable_clear_cid_(config.isClearCidDisabled());
        clientCustomConfig.setServer_abtest_(config.getServerAbtest());
        clientCustomConfig.setEnable_free_ECC_(config.isFreeEccEnabled());
        clientCustomConfig.setPsk_interval_(config.getPskInterval());
        clientCustomConfig.setKeep_alive_interval_(config.getKeepAliveInterval());
        clientCustomConfig.setSocket_retry_count_(config.getSocketRetryCount());
        clientCustomConfig.setSocket_retry_errno_(config.getSocketRetryErrno());

        try {
            // A value that parseInt rejects, e.g. "b", throws NumberFormatException. The catch
            // swallows it, so setAbtest_index_ is skipped while the rest of the configuration
            // still applies.
            int abi = com.bumptech.glide.load.engine.f.isEmpty(config.getAbTest()) ? 0 : Integer.parseInt(config.getAbTest());
            clientCustomConfig.setAbtest_index_(abi);
        } catch (Exception e) {
            // ignore
        }

        // These are static fields, not part of quicConfig, so they affect every QUIC user in the
        // process.
        MQuicConfig.switchSocketCb = config.getSwitchSocketCb();
        MQuicConfig.loopNum = config.getLoopNum();
        MQuicConfig.quicImplV2Enable = config.isQuicImplV2Enabled();
        MQuicConfig.quicClientV2Enable = config.isQuicClientV2Enabled();

        // The QUIC thread pool is started only for the V2 implementation, sized by the configured
        // thread count.
        if (config.isQuicImplV2Enabled()) {
            MQuicManager.initQuicThreadPool(config.getQuicThreadCount(), false);
        }

        // Handed over only after every field above is set. Each switch value that follows is
        // passed under its own fixed numeric key.
        MQuicManager.setQuicConfig(quicConfig);
        MQuicManager.setQuicSwitch(2002, config.getQuicSwitch2002());
        MQuicManager.setQuicSwitch(2003, config.getQuicSwitch2003());
        MQuicManager.setQuicSwitch(2005, config.getQuicSwitch2005());
        MQuicManager.setQuicSwitch(2006, config.getQuicSwitch2006());
        MQuicManager.setQuicSwitch(2007, config.getQuicSwitch2007());
        MQuicManager.setQuicSwitch(2008, config.getQuicSwitch2008());
        MQuicManager.setQuicSwitch(2009, config.getQuicSwitch2009());
        MQuicManager.setQuicSwitch(2120, config.getQuicSwitch2120());
        MQuicManager.setQuicSwitch(2300, config.getQuicSwitch2300());
    }
}
