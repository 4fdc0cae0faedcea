package com.sankuai.sailor.oversea.im.init;

import com.sankuai.sailor.launcher.task.ImPanelConfig;

/**
 * The panel config used when the host gives none (the app's start hands this one): the chat's order banner and the
 * location quick action are on (the chat screen registers its location pick receiver on every chat), and the call
 * window is the screen's default.
 */
public final class DefaultVideoConfig implements ImPanelConfig {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getCallWindowMinutes() {
        return 0;
    }
}
