package com.dianping.sdk.pike;

/** Outcome of sending a Pike packet. */
public interface PacketCallback {
    void onSuccess(String message);

    void onFailed(int errorCode, String errorMessage);
}
