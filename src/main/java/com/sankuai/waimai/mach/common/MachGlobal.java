/*
 * Keeps Mach's process-wide state in one lazily created singleton. init() stores the application
 * context and copies the network factory, monitor adapter and developer settings out of a
 * MachConfig. The getters read those copies or the stored config. Until init() runs, getters
 * return null, 0, an empty map or the default render listener.
 */
package com.sankuai.waimai.mach.common;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.sankuai.sailor.launcher.task.DaltaVoTask.MachMonitorAdapter;
import com.sankuai.sailor.launcher.task.DaltaVoTask.NetworkCallFactory;
import com.sankuai.waimai.mach.DefaultRenderListener;
import com.sankuai.waimai.mach.RenderListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @description Mach全局配置参数
 */
public final class MachGlobal {

    public MachConfig config;
    public final DefaultRenderListener defaultEnv = new DefaultRenderListener();

    /**
     * 全局的应用上下文
     */
    public Context context;

    public NetworkCallFactory callback;
    public DevSettings devSettings;
    public MachMonitorAdapter taskHandler;

    public static MachGlobal instance = null;

    /**
     * The first caller creates the instance under the class lock; the inner null check stops two
     * racing callers from each creating one.
     */
    public static MachGlobal getInstance() {
        if (instance == null) {
            synchronized (MachGlobal.class) {
                if (instance == null) {
                    instance = new MachGlobal();
                }
            }
        }
        return instance;
    }

    public final boolean isReady() {
        CommonParams params = getMachConfig();
        if (params == null) {
            return false;
        }

        return false;
    }

    public final int getVersionCode() {
        // Returns 0 both before init() and when the config carries no CommonParams.
        return config!= null && config.machConfig != null ? config.machConfig.versionCode : 0;
    }


    public final Map<String, String> getInfoMap() {
        // All three parts must be present; otherwise an empty, unmodifiable map is returned.
        if (config == null || config.machConfig == null || config.devSettings == null) {
            return Collections.emptyMap();
        }

        // Builds seven entries: "platform" is always "android", "network_type" is computed from
        // the stored context at call time, and the rest come from CommonParams.
        Map<String, String> map = new HashMap<>();
        map.put("app_name", config.machConfig.appName);
        map.put("app_version", config.machConfig.appVersion);
        map.put("platform", "android");
        map.put("sys_version", config.machConfig.sysVersion);
        map.put("network_type", com.meituan.banma.base.common.utils.NetUtil.getNetworkType(context));
        map.put("uuid", config.machConfig.uuid);
        map.put("mach_version", config.machConfig.machVersion);
        return map;
    }

    public final Context getContext() {
        return context;
    }

    public final DevSettings getDevSettings() {
        return devSettings;
    }

    @Nullable
    public final com.sankuai.waimai.mach.common.CommonParams getMachConfig() {
        return config == null ? null : config.machConfig;
    }

    @Nullable
    public final HashMap getConfigMap() {
        // Returns null before init() or when CommonParams is absent; otherwise it returns
        // CommonParams converted to a HashMap.
        return config == null || config.machConfig == null ? null : config.machConfig.toHashMap();
    }

    public final RenderListener getMachEnv() {
        // Falls back to the shared DefaultRenderListener, so callers always receive a non-null
        // listener.
        return taskHandler == null ? defaultEnv : taskHandler;
    }

    public final com.sankuai.meituan.retrofit2.raw.RawCall.Factory getRequestCallback() {
        return callback;
    }

    /**
     * config must be non-null, because its fields are read directly. Calling init() again replaces
     * every stored value.
     */
    public final void init(Application context, MachConfig config) {
        // Keeping the application context rather than the passed object avoids holding onto a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.config = config;
        this.callback = config.callback;
        this.taskHandler = config.taskHandler;
        this.devSettings = config.devSettings;
    }
}
