/*
 * Callback that receives one sensor status as an integer.
 */
package com.meituan.android.common.pos;

public interface GetSensorStatusListener {
    public void getStatus(int status);
}
