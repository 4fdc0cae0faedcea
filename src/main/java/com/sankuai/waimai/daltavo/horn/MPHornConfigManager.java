/*
 * Keeps one MPInnerHornConfig per process, built lazily from a stored JSON string and later merged
 * with values Horn delivers under the key sailor_daltavo_android_config. Both getConfig and the
 * Horn callback lock the manager instance while they touch config, so a reader never sees a
 * half-merged object. getConfig takes its first input from a_2.hornConfig. The callback passes
 * each raw JSON string it accepts to a_2.putHornConfig.
 */
package com.sankuai.waimai.daltavo.horn;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.common.network.a_2;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.mach.utils.GsonUtils;

public final class MPHornConfigManager {

    public volatile static MPHornConfigManager instance;

    public static MPHornConfigManager getInstance() {
        if (instance == null) {
            synchronized (MPHornConfigManager.class) {
                if (instance == null) {
                    instance = new MPHornConfigManager();
                }
            }
        }
        return instance;
    }

    public MPInnerHornConfig config;


    /**
     * Never returns null: an empty stored string and a parse failure both fall back to a default
     * MPInnerHornConfig. updateConfig runs before the first return, so the InUse flags are already
     * filled.
     */
    @NonNull
    public synchronized MPInnerHornConfig getConfig() {
        if (config == null) {
            String hornConfigStr = a_2.hornConfig();
            if (TextUtils.isEmpty(hornConfigStr)) {
                config = new MPInnerHornConfig();
            } else {
                try {
                    config = GsonUtils.newGson().fromJson(hornConfigStr, MPInnerHornConfig.class);
                } catch (Exception e) {
                    LogUtils2.logDaltavoSdk(e.toString());
                }
                if (config == null) {
                    config = new MPInnerHornConfig();
                }
            }
            config.updateConfig();

        }
        return config;
    }

    /**
     * register and accessCache share one callback, so every value either one delivers goes through
     * the same parse and merge.
     */
    public void registerHornListener() {
        HornCallback callback = new HornCallback() {
            @Override
            public void onChanged(boolean isExist, String newValue) {

                // 配置不存在时不做处理
                if (!isExist) {
                    return;
                }

                try {
                    if (newValue != null && !newValue.isEmpty()) {
                        MPInnerHornConfig newConfig = GsonUtils.newGson().fromJson(newValue, MPInnerHornConfig.class);
                        if (newConfig != null) {
                            synchronized (MPHornConfigManager.this) {
                            if (config == null) {
                                config = newConfig;
                            } else {
                                // Only these four fields are merged into the existing object, so
                                // callers already holding it from getConfig see the new values;
                                // the other parsed flags are discarded. The updateConfig call
                                // below changes InUse flags only on an object that has not run it
                                // yet, such as a newConfig assigned above.
                                config.initOpt = newConfig.initOpt;
                                config.bundleLoadOpt = newConfig.bundleLoadOpt;
                                config.useScreenCache = newConfig.useScreenCache;
                                config.isPresetBundleCacheEnabled = newConfig.isPresetBundleCacheEnabled;
                            }
                            config.updateConfig();
                            }
                            LogUtils2.logDaltavoSdk("Horn Config = " + newValue);
                            a_2.putHornConfig(newValue);

                        }
                    }
                } catch (Exception e) {
                    LogUtils2.logDaltavoSdk(e.toString());
                }
            }
        };

        Horn.register("sailor_daltavo_android_config", callback);
        Horn.accessCache("sailor_daltavo_android_config", callback);
    }

}
