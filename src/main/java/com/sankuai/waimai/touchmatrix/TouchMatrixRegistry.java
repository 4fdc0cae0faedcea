/*
 * Lazily builds one shared registry that holds a concurrent, string-keyed session map. The first
 * getInstance call triggers the holder's initialization, which also runs RebuildUtils' init before
 * the map is attached.
 */
package com.sankuai.waimai.touchmatrix;

import java.util.concurrent.ConcurrentHashMap;

public final class TouchMatrixRegistry {

    public static final class RegistryHolder {

        public static final TouchMatrixRegistry instance;

        static {
            TouchMatrixRegistry registry = new TouchMatrixRegistry();
            com.sankuai.waimai.touchmatrix.rebuild.utils.RebuildUtils.getInstance().init();
            registry.sessions = new ConcurrentHashMap<>();
            instance = registry;
        }
    }

    public static TouchMatrixRegistry getInstance() {
        return RegistryHolder.instance;
    }

    public ConcurrentHashMap<String, TouchRecord2> sessions;

    public final ConcurrentHashMap<String, TouchRecord2> getSessions() {
        return sessions;
    }

    public static final class TouchRecord2 {
    }
}
