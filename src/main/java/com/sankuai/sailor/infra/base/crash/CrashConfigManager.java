/*
 * Lazily loads the crash-handling configuration from the config provider and exposes its fields:
 * whether activity-thread crashes are caught, the list of CrashInfoBean entries to catch, and the
 * crash report settings. Each accessor goes through getConfig, which never returns null.
 */
package com.sankuai.sailor.infra.base.crash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.sailor.infra.base.crash.bean.CrashConfig;
import com.sankuai.sailor.infra.base.crash.bean.CrashInfoBean;
import com.sankuai.sailor.infra.base.crash.bean.CrashReportConfig;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

import java.util.List;

public final class CrashConfigManager {

    /**
     * Null until the provider returns a config; a null result is not cached, so getConfig asks the
     * provider again on the next call.
     */
    public CrashConfig config;

    public final boolean isActivityThreadCrashCatch() {
        return getConfig().activityThreadCrashCatch;
    }

    @Nullable
    public final List<CrashInfoBean> getActivityThreadCrashCatchList() {
        return getConfig().activityThreadCrashCatchList;
    }

    @NonNull
    public final CrashConfig getConfig() {
        if (this.config == null) {
            this.config = ProviderRegistry.getInstance().getConfigProvider().getCrashConfig();
        }
        // Substitutes a new default CrashConfig, built fresh on each such call, so callers can
        // read fields without null checks.
        return this.config == null ? new CrashConfig() : this.config;
    }

    @Nullable
    public final CrashReportConfig getCrashReportConfig() {
        return getConfig().crashReportConfig;
    }

    public static final class Holder {
        public static final CrashConfigManager instance = new CrashConfigManager();
    }
}
