/*
 * Holds a status code and a list of scanned Wi-Fi networks, each a nested WifiInfo with name,
 * BSSID, capabilities, level, frequency and timestamp.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.ArrayList;

public class WifiScanInfo extends BaseBean {
    // 状态码
    public int code;

    /**
     * Has no initializer, so it stays null until filled.
     */
    public ArrayList<WifiInfo> wifiList;

    public static class WifiInfo extends BaseBean {
        //wifi 名称
        public String SSID;
        //网络连接的唯一标识
        public String BSSID;
        public String capabilities;
        //信号强度
        public int level;
        //频率
        public int frequency;
        //时间戳
        public long timestamp;
    }
}
