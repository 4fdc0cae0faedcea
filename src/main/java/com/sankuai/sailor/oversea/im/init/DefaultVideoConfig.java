package com.sankuai.sailor.oversea.im.init;

import com.sankuai.sailor.launcher.task.ImPanelConfig;

/**
 * The panel config used when the host gives none: the extra entries stay off and the call window
 * is the screen's default.
 */
public final class DefaultVideoConfig implements ImPanelConfig {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getCallWindowMinutes() {
        return 0;
    }
}
