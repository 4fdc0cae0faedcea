package com.meituan.android.common.horn.extra.sharkpush;

/**
 * Receives the messages of one push type, or the error of its subscription.
 */
public interface ISharkPushListener {
    void onReceive(String msgType, byte[] msg);

    void onError(String topic, int code, String message);
}
