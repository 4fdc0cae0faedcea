/*
 * Holds developer switches for debug mode, monitoring and hot reload, plus a LockBundleInfo record
 * that ties a template id to a version, bundle directory and environment. DevSettingsBuilder
 * collects the debug and hot-reload flags through its setters, and build() copies them into a new
 * DevSettings; monitorEnabled is not set by the builder, so it stays false unless assigned
 * directly.
 */
package com.sankuai.waimai.mach.common;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * @description 开发者配置信息
 */
public final class DevSettings {
    public boolean debugMode;

    public boolean monitorEnabled;

    public boolean hotReload;

    @Keep
    public static class LockBundleInfo {
        /**
         * 模板id
         */
        public String templateId;

        /**
         * 版本
         */
        public String version;

        /**
         * 所在的bundle目录
         */
        public String bundleDir;

        /**
         * bundle的环境
         */
        public String env;
    }

    public static final class DevSettingsBuilder {
        public boolean debugMode;
        public boolean hotReload;

        public final void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        public final void setHotReload(final boolean hotReload) {
            this.hotReload = hotReload;
        }

        /**
         * Each call returns a new instance, so setter calls made after build() do not change
         * settings already built.
         */
        public final DevSettings build() {
            DevSettings settings = new DevSettings();
            new WeakHashMap<>();
            new HashMap<>();
            settings.debugMode = this.debugMode;
            settings.hotReload = this.hotReload;
            return settings;
        }
    }
}
