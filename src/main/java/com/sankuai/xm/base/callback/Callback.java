package com.sankuai.xm.base.callback;

/**
 * Result of an asynchronous SDK call: one of the two methods is called once.
 */
public interface Callback<T> {
    void onSuccess(T data);

    void onFailure(int code, String reason);
}
