package com.tencent.qcloud.tim.push;

/**
 * Stand-in for the push SDK's listener: each event does nothing unless overridden.
 */
public abstract class TIMPushListener {
    public void onNotificationClicked(String ext) {
    }
}
