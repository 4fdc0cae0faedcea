/*
 * Process-wide holder of the report rule parser. The first call to setPendingConfig, or to
 * isEnabled once SkyeyeCore is initialized, builds the parser for the app version and subscribes
 * it to Horn config updates. That setup is guarded by the initialized flag under the instance
 * lock. isEnabled then answers for each report type from the parser.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.dianping.monitor.MonitorUtils;
import com.dianping.video.template.audio.ChatMediaUtils;

public final class RuleConfig {
    public static volatile RuleConfig instance;
    public ChatMediaUtils pendingConfig;
    public RuleParserImpl parser;
    public volatile boolean initialized;


    public static RuleConfig getInstance() {
        if (instance == null) {
            synchronized (RuleConfig.class) {
                if (instance == null) {
                    instance = new RuleConfig();
                }
            }
        }
        return instance;
    }


    public final int getThreshold() {
        // A missing parser or a non-positive value falls back to 10; for example, 0 gives 10 and
        // 25 gives 25.
        int bvt = parser != null ? parser.getThreshold() : 0;

        return bvt <= 0
                ? 10
                : bvt;
    }

    public final void setPendingConfig(ChatMediaUtils config) {
        this.pendingConfig = config;

        synchronized (this) {
            if (!initialized) {
                // The flag is set before initialize runs. The nested synchronized block in
                // initialize re-enters the same lock, and a later isEnabled call skips a second
                // setup.
                initialized = true;
                initialize();
            }
        }
    }

    public final void initialize() {
        synchronized (this) {
            parser = new RuleParserImpl(MonitorUtils.getAppVersionName(SkyeyeCore.getApplication()));
            // Config delivered during register() is parsed by the ready parser.
            new HornRegistrar(new ConfigListener() {
                @Override
                public void onConfigChanged(String config) {
                    if (parser != null) {
                        parser.parse(config);
                    }

                    // 解析器已就绪时清除待处理配置
                    if (parser != null && pendingConfig != null) {
                        pendingConfig = null;
                    }
                }
            }).register();

            // 唤醒等待线程
            notifyAll();
        }
    }

    public final boolean isEnabled(String type, boolean checkLaunch) {
        if (!SkyeyeCore.isInitialized()) {
            return true; // 未初始化默认上报
        }

        synchronized (this) {
            if (!initialized) {
                initialized = true;
                initialize();
            }
        }

        // Without a parser, every type is reported as disabled.
        if (parser == null) {
            return false;
        }

        return parser.isEnabled(type);
    }

    public interface ConfigListener {
        void onConfigChanged(String config);
    }
}
