package com.tencent.qcloud.tim.push;

/**
 * Stand-in for the push SDK's result callback.
 */
public abstract class TIMPushCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onError(int errorCode, String errorMessage, T data);
}
