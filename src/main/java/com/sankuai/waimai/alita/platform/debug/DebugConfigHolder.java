/*
 * Lazily creates a DefaultDebugConfig, caches it in the public static instance field and returns
 * the cached object on later calls, making sure the DefaultSafetyNaviObserver singleton exists
 * before the first one is created.
 */
package com.sankuai.waimai.alita.platform.debug;

public final class DebugConfigHolder {
    public static DefaultDebugConfig instance;

    public static DebugConfig getInstance() {
        if (instance == null) {
            // Touches the observer singleton so it is created before the default config.
            DefaultSafetyNaviObserver.getInstance().getClass();
            DefaultSafetyNaviObserver.getInstance().getClass();
            DefaultSafetyNaviObserver.getInstance().getClass();
            DefaultSafetyNaviObserver.getInstance().getClass();
            instance = new DefaultDebugConfig();
        }
        return instance;
    }

    public static final class DefaultDebugConfig implements DebugConfig {
        /**
         * Hard-coded to false, so this default never reports itself as debuggable.
         */
        public final boolean isDebuggable() {
            return false;
        }
    }
}
