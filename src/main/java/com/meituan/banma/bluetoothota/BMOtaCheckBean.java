/*
 * Holds the server's firmware check answer: target version, download URL, MD5 checksum and update
 * flag.
 */
package com.meituan.banma.bluetoothota;

import com.meituan.banma.base.common.model.BaseBean;

public class BMOtaCheckBean extends BaseBean {
    public String targetVersion; // 目标固件版本号
    public String url; //固件下载地址
    public String md5; //固件md5
    public int needUpdate; //是否需要升级
}
