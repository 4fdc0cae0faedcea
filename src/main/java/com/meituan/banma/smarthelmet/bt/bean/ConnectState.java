/*
 * Plain data holder of integer connection flags and a timestamp, all starting at zero, with four
 * named connection codes where zero is disconnect.
 */
package com.meituan.banma.smarthelmet.bt.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class ConnectState extends BaseBean {
    public static final int A2DP_CONNECT = 2;
    public static final int BT_CONNECT = 3;
    public static final int BT_DISCONNECT = 0;
    public static final int HEADSET_CONNECT = 1;
    public int ride = 0;
    public int sate = 0;
    public int status = 0;
    public long time = 0;
    public int waybill = 0;
}
