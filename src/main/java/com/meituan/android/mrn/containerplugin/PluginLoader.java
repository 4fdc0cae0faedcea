/*
 * Builds the list of plugin instances for a named container from its plugin configuration. Names
 * in the built-in table are created by reflection and given their config. Any other name is
 * resolved through ServiceLoader, which must yield exactly one implementation or the whole call
 * throws. Both static tables are set up once in the class initializer, which leaves the dynamic
 * table empty.
 */
package com.meituan.android.mrn.containerplugin;

import android.text.TextUtils;

import androidx.camera.core.StringConcatSteps;

import com.meituan.android.mrn.containerplugin.config.PluginBean;
import com.meituan.android.mrn.containerplugin.config.PluginConfigManager;
import com.meituan.android.mrn.containerplugin.plugin.MinVersionPlugin;
import com.meituan.android.mrn.containerplugin.plugincore.BasePlugin;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PluginLoader {

    public static final HashMap<String, Class<? extends BasePlugin>> dynamicPlugins;
    /**
     * Maps a configured plugin name to a class built through its no-argument constructor;
     * MinVersionPlugin is the only entry put here.
     */
    public static final HashMap<String, Class<? extends BasePlugin>> builtinPlugins;

    static {
        dynamicPlugins = new HashMap<>();

        builtinPlugins = new HashMap<>();
        builtinPlugins.put("MinVersionPlugin", MinVersionPlugin.class);
    }

    public static ArrayList<BasePlugin> loadPlugins(String container) {
        List<PluginBean> plugins = PluginConfigManager.INSTANCE.getPlugins(container);
        // A missing configuration yields null, while a configuration whose plugins all fail to
        // build yields an empty list, so callers must handle both.
        if (plugins == null) {
            return null;
        }
        ArrayList<BasePlugin> nativePlugins = new ArrayList<>();
        // 单个插件加载逻辑
        for (PluginBean plugin : plugins) {
            String name = plugin.name;
            if (builtinPlugins.containsKey(name)) {
                Class<? extends BasePlugin> clazz = builtinPlugins.get(name);
                try {
                    // If the class cannot be instantiated, the plugin is left out without notice
                    // and the loop goes on. Config is applied only on this built-in path, not to
                    // ServiceLoader results.
                    BasePlugin instance = clazz.newInstance();
                    instance.setConfig(plugin.config);
                    nativePlugins.add(instance);
                } catch (IllegalAccessException | InstantiationException e) {
                    // do nothing
                }
            } else {
                List<BasePlugin> pluginList = ServiceLoader.loadAll(BasePlugin.class, name);
                // No implementation found throws at once, naming the plugin.
                if (pluginList == null || pluginList.size() <= 0) {
                    throw new RuntimeException(StringConcatSteps.concat(name, " is not exist"));
                }
                // The first implementation is added before the size check, but a second
                // registration for the same name still throws, so the caller gets no list at all.
                BasePlugin instance = pluginList.get(0);
                nativePlugins.add(instance);
                if (pluginList.size() > 1) {
                    throw new RuntimeException(StringConcatSteps.concat(name, " is not exist"));
                }
            }
        }

        // An empty list is returned right away, skipping the later steps.
        if (nativePlugins.size() <= 0) {
            return nativePlugins;
        }

        //去重
        Iterator<BasePlugin> iterator = nativePlugins.iterator();
        HashMap<String, BasePlugin> uniquePlugins = new HashMap<>();
        while (iterator.hasNext()) {
            BasePlugin current = iterator.next();
            String uniqueKey = null;
            if (!TextUtils.isEmpty(uniqueKey)) {
                BasePlugin existing = uniquePlugins.get(uniqueKey);
                if (existing == null) {
                    uniquePlugins.put(uniqueKey, current);
                }
                iterator.remove();
            }
        }
        nativePlugins.addAll(uniquePlugins.values());
        // 动态加载插件逻辑
        if (uniquePlugins.containsKey("Loading")) {
            for (Map.Entry<String, Class<? extends BasePlugin>> entry : dynamicPlugins.entrySet()) {
                if (!uniquePlugins.containsKey(entry.getKey())) {
                    Class<? extends BasePlugin> clazz = entry.getValue();
                    try {
                        BasePlugin dynamicPlugin = clazz.newInstance();
                        nativePlugins.add(dynamicPlugin);
                    } catch (IllegalAccessException | InstantiationException e) {
                        //do nothing
                    }
                }
            }
        }
        return nativePlugins;
    }
}
