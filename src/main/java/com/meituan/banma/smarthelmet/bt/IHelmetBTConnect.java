package com.meituan.banma.smarthelmet.bt;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙连接操作接口
 */
public interface IHelmetBTConnect {
    /**
     * 执行蓝牙初始化操作
     */
    public void onInit();

    /**
     * 连接蓝牙
     */
    public void onConnect();

    /**
     * 搜索到蓝牙设备
     */
    public void onDeviceFounded();

    /**
     * 和设备配对成功
     */
    public void onDeviceBounded(BluetoothDevice device);



    /**
     * 断开连接
     */
    public void onDisconnect();

    /**
     * Bluetooth Device Inquiry(设备查询) scan 超时
     */
    public void onScanOvertime();

    /**
     * 和设置的设备不匹配
     */
    public void onUnMatch();

}
