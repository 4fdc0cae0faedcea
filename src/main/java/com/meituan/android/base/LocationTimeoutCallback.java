/*
 * Adds start and timeout notifications to the base location callback; the timeout call carries a
 * long value.
 */
package com.meituan.android.base;

public interface LocationTimeoutCallback extends LocationCallback2 {
    void onStart();

    void onTimeout(long timeout);
}
