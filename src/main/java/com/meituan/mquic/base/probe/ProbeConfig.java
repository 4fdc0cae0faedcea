/*
 * Holds the process-wide probe settings as mutable public fields with built-in defaults. The
 * instance is created lazily through double-checked locking on a volatile field. applyConfig
 * overwrites the fields from an experiment config, which is itself a JSONObject and is kept as
 * jsonConfig. Request building and the loss comparison read the values through getInstance, so
 * they pick up changes on their next call.
 */
package com.meituan.mquic.base.probe;

import com.dianping.nvnetwork.ABTestConfig;

import org.json.JSONObject;

public final class ProbeConfig {

    public static volatile ProbeConfig probeConfig;

    public static ProbeConfig getInstance() {
        if (probeConfig == null) {
            synchronized (ProbeConfig.class) {
                if (probeConfig == null) {
                    probeConfig = new ProbeConfig();
                }
            }
        }
        return probeConfig;
    }

    public boolean udpProbeEnabled = false; // 是否开启探测（ab实验）

    public boolean tunnelEnabled = false; // 是否开启 tunnel 探测

    public long taskTimeoutMs = 700; // 探测超时

    public int taskCount = 5; // 每次探测请求的数量

    public long taskTimeIntervalMs = 5; // 发送下一次探测请求的间隔（ab实验）

    /**
     * Largest allowed excess of UDP loss rate over TCP loss rate for UDP to count as reachable;
     * for example 0.5 against 0.2 gives 0.3, which is within 0.4.
     */
    public double maxLossDiff = 0.4;

    public JSONObject jsonConfig = new JSONObject(); // 原始 ab 实验配置

    public ProbeConfig() {
    }

    // 从 ab 配置更新探测参数
    public void applyConfig(ABTestConfig config) {
        jsonConfig = config;
        udpProbeEnabled = config.optBoolean("probe.enableUDPProbe", false);
        tunnelEnabled = jsonConfig.optBoolean("probe.enableTunnel", false);
        jsonConfig.optLong("probe.loopTimeInterval", 30 * 1000);
        // Missing keys fall back to defaults that differ from the field initializers: timeout 750
        // instead of 700, and interval 1 instead of 5.
        taskTimeoutMs = jsonConfig.optLong("probe.taskTimeout", 750);
        taskCount = jsonConfig.optInt("probe.taskCount", 5);
        taskTimeIntervalMs = jsonConfig.optLong("probe.taskTimeInterval", 1);
        jsonConfig.optLong("probe.storeExpiryTime", 24 * 60 * 60 * 1000);
        maxLossDiff = jsonConfig.optDouble("probe.maxLossDiff", 0.4);
    }
}
