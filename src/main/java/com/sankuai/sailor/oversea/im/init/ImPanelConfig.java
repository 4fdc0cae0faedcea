package com.sankuai.sailor.oversea.im.init;

/**
 * The host's switches for the chat screen (ImChannelConfig.videoConfig): whether the extra entries
 * (location plugin, banner) show, and for how many minutes after an order is finished the rider may
 * still call (0 or less: the screen's own default).
 */
public interface ImPanelConfig {
    boolean isEnabled();

    int getCallWindowMinutes();
}
