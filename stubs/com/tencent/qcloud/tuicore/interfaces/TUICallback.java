package com.tencent.qcloud.tuicore.interfaces;

/**
 * Stand-in for the chat/call SDK's completion callback.
 */
public abstract class TUICallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}
