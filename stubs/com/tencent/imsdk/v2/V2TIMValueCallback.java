package com.tencent.imsdk.v2;

/**
 * Stand-in for the chat SDK's result callback.
 */
public interface V2TIMValueCallback<T> {
    void onSuccess(T result);

    void onError(int code, String desc);
}
