/*
 * Returns the class stored under the Plugin key in a shared concurrent map, but only for a context
 * that ContextUtils accepts.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;

import com.sankuai.xm.base.util.ContextUtils;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;

import java.util.concurrent.ConcurrentHashMap;

public final class PluginRegistry {

    public static final ConcurrentHashMap<Class<?>, Class<?>> pluginClassMap = new ConcurrentHashMap<>();

    public static Class getPluginClass(Context context) {
        if (!ContextUtils.isValidContext(context)) {
            return null;
        }
        // A missing Plugin entry yields null, just like an invalid context.
        if (!pluginClassMap.containsKey(Plugin.class)) {
            return null;
        }

        Class result = pluginClassMap.get(Plugin.class);
        return result;
    }
}
