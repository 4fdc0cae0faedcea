/*
 * Callback contract that receives each location result as a LocationInfoData.
 */
package com.meituan.android.common.pos;

public interface ILocateListener {
    void  onLocation(LocationInfoData locationInfoData);
}
