package com.tencent.qcloud.tuikit.callkit.state;

/**
 * Stand-in for the call kit's observable value: holds one value.
 */
public class LiveData<T> {
    private volatile T value;

    public LiveData(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
