/*
 * Callback contract notified when a locate engine starts and stops.
 */
package com.meituan.android.common.pos;

public interface IEngineLifeCycleListener {
    void onEngineStart();

    void onEngineStop();
}
