/*
 * String keys that identify helmet function modules, numbered from 100001 to 100011, one for each
 * module such as battery, Bluetooth, wear state, settings, FAQ, feedback, guide and OTA upgrade.
 */
package com.meituan.banma.smarthelmet.bean;

public class HelmetFuncKeyDefine {

    //头盔电池
    public static final String REMAINING_BATTERY_KEY = "100001";
    //蓝牙连接
    public static final String BLE_KEY = "100002";
    /**
     * Key 100003 sits between the Bluetooth connection key and the wear state key in the same
     * numbering.
     */
    public static final String BT_KEY = "100003";
    //穿戴与否
    public static final String WEAR_HELMET_DATA_KEY = "100004";
    //头盔设置
    public static final String HELMET_SETTING_KEY = "100005";
    //头盔更换
    public static final String HELMET_REPLACE_KEY = "100006";
    //头盔常见问题
    public static final String QUESTION_KEY = "100007";
    //反馈
    public static final String FEEDBACK_KEY = "100008";
    //语音设置指引
    public static final String VOICE_SETTING_KEY = "100009";
    //头盔指引功能
    public static final String GUIDE_KEY = "100010";
    // 头盔升级
    public static final String BLE_OTA_KEY = "100011";
}
