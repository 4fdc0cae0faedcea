package com.sankuai.sailor.launcher.task;

/**
 * The IM screens' video call settings that the app hands to the IM SDK (ImParameter.Builder.setConfigFunction):
 * whether the video call entry shows, and for how many minutes after a waybill a call may still be made.
 */
public interface ImPanelConfig {

    boolean isEnabled();

    int getCallWindowMinutes();
}
