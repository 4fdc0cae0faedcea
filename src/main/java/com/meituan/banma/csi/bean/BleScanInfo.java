/*
 * Holds a list of nearby Bluetooth devices, each a nested BleInfo with address, name, bond state,
 * RSSI, type and advertising data.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.ArrayList;

public class BleScanInfo extends BaseBean {

    /**
     * Has no initializer, so it stays null until filled.
     */
    public ArrayList<BleInfo> bleList;

    public static class BleInfo extends BaseBean {

        //地址
        public String address;
        //蓝牙设备名称
        public String name;
        //连接状态
        public int bondState;
        //RSSI 值
        public int rssi;
        //设备类型
        public int type;
        //广播数据
        public String adv_data;
    }
}
