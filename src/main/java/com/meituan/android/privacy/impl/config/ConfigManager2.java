/*
 * Layers a local map of config snapshots and a set of suppressed keys over a delegate provider.
 * getConfig checks the local map first, returns null for suppressed keys, and otherwise asks the
 * delegate. addConfigs and addIgnoredKeys swap in merged copies of the map and set, and record the
 * added keys in two bounded LRU sets. reportLaunchConfigs later resolves the recorded preload keys
 * through the delegate and writes both key sets to the reporter's storage, in the main process
 * only.
 */
package com.meituan.android.privacy.impl.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.meituan.android.privacy.interfaces.config.ConfigPolicy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public final class ConfigManager2 implements ConfigProvider {

    @NonNull
    public final ConfigProvider delegate;
    @NonNull
    public final Context context;

    public final ConfigRepository configSource;
    public final ConfigReporter analytics;

    public final LruCacheSet<String> usedKeys = new LruCacheSet();
    public final LruCacheSet<String> preloadKeys = new LruCacheSet();

    public Map<String, ConfigSnapshot> configMap;
    public Set<String> ignoredKeys;

    public ConfigManager2(@NonNull ConfigProvider delegate, @NonNull Context context, @NonNull ConfigRepository source, ConfigReporter analyticsListener) {
        this.ignoredKeys = Collections.emptySet();
        this.delegate = delegate;
        this.context = context;
        this.configSource = source;
        this.analytics = analyticsListener;
        // The repository's map and ignored-key set are used as given; later additions build new
        // collections instead of changing these.
        this.configMap = source.dataKey;
        this.ignoredKeys = source.ignoredKeys;
    }

    @Override
    public final ConfigSnapshot getConfig(String name) {
        final ConfigSnapshot config;
        // A local snapshot wins even if the name is also ignored, so a name passed to both
        // addConfigs and addIgnoredKeys still returns its local snapshot.
        if ((config = configMap.get(name)) != null) {
            return config;
        }
        if (ignoredKeys.contains(name)) {
            return null;
        }
        return delegate.getConfig(name);
    }

    @Override
    public final ConfigReporter.ConfigSetting getSetting(String key) {
        return delegate.getSetting(key);
    }

    @Override
    @NonNull
    public final ConfigPolicy getPolicy(String name) {
        // Without a repository, every name gets the default policy.
        if (configSource == null) {
            return ConfigPolicy.defaultPolicy();
        }
        return configSource.getPolicy(name);
    }

    public final void addIgnoredKeys(Set<String> keys) {
        // The merged set is built fully and then swapped in by reference, so a set a reader is
        // iterating is never changed in place.
        final HashSet<String> set = new HashSet<>();
        set.addAll(ignoredKeys);
        set.addAll(keys);
        ignoredKeys = set;
        for (String key : keys) {
            // With checkSize false there is no 30-entry count check, but the LRU cache still holds
            // at most 30 keys and evicts the least recently used one.
            usedKeys.add(key, false);
        }
    }

    @WorkerThread
    public final void reportLaunchConfigs() throws JSONException {
        // Only the main process writes the launch report.
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        Map<String, ConfigSnapshot> preloadConfigs = new HashMap<>();
        LruCacheSet<String> preloadKeys = this.preloadKeys;
        for (String preloadKey : preloadKeys.keys()) {
            // Values come from the delegate, not from configMap, so a key whose delegate lookup
            // returns null is left out of the report.
            ConfigSnapshot configSnapshot = delegate.getConfig(preloadKey);
            if (configSnapshot == null) {
                continue;
            }
            preloadConfigs.put(preloadKey, configSnapshot);
        }
        System.out.println("LDK: 启动过程中需要预先加载的配置: " + preloadKeys.toString());
        System.out.println("LDK: 启动过程中使用到的未注册配置: " + usedKeys.toString());

        // Preloaded snapshots are stored as JSON under one key, and the keys in usedKeys as a
        // string set under another.
        analytics.storage.putValue("additional_launch", ConfigReporter.toJson(preloadConfigs));
        analytics.storage.putStringSet("not_registered", usedKeys.keys());
    }

    public final void addConfigs(Map<String, ConfigSnapshot> newConfigMap) {
        final HashMap origin = new HashMap<>();
        origin.putAll(configMap);
        // On a duplicate key the new map's snapshot replaces the old one.
        origin.putAll(newConfigMap);
        configMap = origin;
        for (String key : newConfigMap.keySet()) {
            preloadKeys.add(key, false);
        }
    }
}
