/*
 * Lifecycle notifications for a camera recording: started, finished, disconnected, or failed with
 * a code.
 */
package com.meituan.banma.matrix.record;

public interface RecordCallBack {
    void onStart();

    void onFinish();

    void onDisconnected();

    void onError(int error);
}
