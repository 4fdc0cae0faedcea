/*
 * Forwards each update notification to its owner's loadConfig, which reparses only if the raw
 * config text has changed.
 */
package com.sankuai.xm.base.util;

public final class LocalConfigUpdateListener implements com.sankuai.xm.base.callback.DataCallback<String> {
    public final LocalConfigBase owner;

    public LocalConfigUpdateListener(LocalConfigBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate() {
        this.owner.loadConfig();
    }
}
