/*
 * Horn callback that turns the pushed passport config JSON into a new StandardHornBean and
 * publishes it to StandardHornConfig.config under the shared write lock. It then persists the
 * current config through ConfigStorage. Each top-level key is handled on its own. A few reserved
 * keys set flags or lists, and every other key is read as a host whose value is a per-host path
 * rule. A malformed field is skipped or nulled without stopping the others.
 * StandardHornConfig.initAndIsEnabled reads the persisted copy back on the next start.
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.standard.pojo.StandardHornBean;

import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class StandardHornCallback implements HornCallback {
    /**
     * 当horn推送规则更新的时候，这里需要处理一下，解析数据
     *
     * @param isExist 为标识，true代表线上返回有此KEY对应的配置
     * @param result  json结果
     */
    @Override
    public final void onChanged(boolean isExist, String result) {
        // Pushes where the key is absent or the value is empty are ignored, so the previous config
        // and stored copy stay in place.
        if (isExist && !TextUtils.isEmpty(result)) {
            ReentrantReadWriteLock lock = StandardHornConfig.configLock;
            String configJson = null;
            try {
                if (!TextUtils.isEmpty(result)) {
                    // getAsJsonObject throws for a non-object root such as an array. The outer
                    // catch logs that case and leaves the old config active.
                    JsonObject parse = new JsonParser().parse(result).getAsJsonObject();
                    if (parse != null) {
                        // Built in full before publishing, so readers never see a half-parsed
                        // config. Fields whose keys are missing keep the bean defaults.
                        StandardHornBean standardHornConfig = new StandardHornBean();
                        Set<String> keySet = parse.keySet();
                        for (String key : keySet) {
                            StandardHornBean.StandardHornItemBean standardHornItemBean;
                            switch (key) {
                                case "enable":
                                    try {
                                        standardHornConfig.enable = parse.get("enable").getAsBoolean();
                                    } catch (Throwable ignore) {
                                    }
                                    break;
                                case "disableLocalConfig":
                                    try {
                                        standardHornConfig.disableLocalConfig = parse.get("disableLocalConfig").getAsBoolean();
                                    } catch (Throwable ignore) {
                                    }
                                    break;
                                case "enable_ctn":
                                    try {
                                        standardHornConfig.enableCTN = parse.get("enable_ctn").getAsBoolean();
                                    } catch (Throwable ignore) {
                                    }
                                    break;
                                case "host_global_config":
                                    try {
                                        // The global host rule is forced to status wb.
                                        // StandardHornConfig.matchesBean applies a host rule only
                                        // when its status is wb, whatever status the JSON carried.
                                        standardHornConfig.hostBean = new Gson().fromJson(parse.get("host_global_config"), StandardHornBean.StandardHornItemBean.class);
                                    } catch (Throwable ignore) {
                                        standardHornConfig.hostBean = null;
                                    }
                                    if (standardHornConfig.hostBean != null) {
                                        standardHornConfig.hostBean.status = "wb";
                                    }
                                   break;
                                case "hide_logout_dialog_host_config":
                                    try {
                                        standardHornConfig.hideLogoutDialogHostList = new Gson().fromJson(parse.get("hide_logout_dialog_host_config"), new StringListTypeToken().getType());
                                    } catch (Throwable ignore) {
                                        standardHornConfig.hideLogoutDialogHostList = null;
                                    }
                                    break;
                                case "hide_logout_dialog_path_config":
                                    try {
                                        standardHornConfig.hideLogoutDialogPathMap = new Gson().fromJson(parse.get("hide_logout_dialog_path_config"), new HideLogoutPathMapTypeToken().getType());
                                    } catch (Throwable ignore) {
                                        standardHornConfig.hideLogoutDialogPathMap = null;
                                    }
                                    break;
                                // Any non-reserved key is taken as a host or a .suffix domain. For
                                // example, "a.com": {"status":"w","whiteList":["/api/"]} becomes a
                                // path rule for that host. A value that fails to parse is dropped
                                // rather than stored as null.
                                default:
                                    try {
                                        standardHornItemBean = new Gson().fromJson(parse.get(key), StandardHornBean.StandardHornItemBean.class);
                                    } catch (Throwable ignore) {
                                        standardHornItemBean = null;
                                    }
                                    if (standardHornItemBean != null) {
                                        standardHornConfig.pathBeanMap.put(key, standardHornItemBean);
                                    }
                                    break;
                            }
                        }
                        // Only the reference swap happens under the write lock. This makes readers
                        // holding the read lock in StandardHornConfig see either the whole old
                        // bean or the whole new one.
                        lock.writeLock().lock();
                        try {
                            StandardHornConfig.config = standardHornConfig;
                        } finally {
                            StandardHornConfig.configLock.writeLock().unlock();
                        }
                        PassportLogger.logWarning("parseConfigResult:", StandardHornConfig.config.toString(), "");
                    }
                }
            } catch (Throwable e) {
                PassportLogger.logWarning("parseConfigResult,", "Exception e=" + e, "");
            }
            try {
                // Serializes whatever config is current. If parsing failed above, the unchanged
                // previous config is saved again.
                configJson = new Gson().toJson(StandardHornConfig.config);
            } catch (Throwable ignore) {
            }
            if (!TextUtils.isEmpty(configJson)) {
                ConfigStorage.saveConfig(configJson);
            }
        }
    }
}
