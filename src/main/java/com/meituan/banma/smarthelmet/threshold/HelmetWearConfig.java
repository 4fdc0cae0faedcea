/*
 * Holds the client-side switches, intervals and texts for helmet connection, reporting, voice, OTA
 * and BLE framing as public fields with built-in defaults, all tied to one scene code. Many
 * switches follow the 0 off / 1 on pattern stated in their own comments.
 * DEVICE_HELMET_CONNECT_MODE instead uses -1 to mean the mode is not yet known.
 * TRANSLATE_COMMAND_API is parsed from an inline JSON string whenever an instance is created.
 */
package com.meituan.banma.smarthelmet.threshold;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.sceneprocessor.Scene;

import java.util.HashMap;
import java.util.Map;

@Scene
public class HelmetWearConfig extends BaseSceneConfig {

    /**
     * 用户故障自助提示语
     */
    public String HELMET_CONNECT_DLG_TEXT = "请尝试重启手机蓝牙和智能头盔后，再点击“重新连接”";
    public int HELMET_CONNECT_DLG_INTERVAL = 360;
    public int HELMET_OVERSPEED_WARN_THRESHOLD = 4;
    public int HELMET_OVERSPEED_WARN_INTERVAL = 30;
    public int HELMET_LOW_BATTERY_THRESHOLD = 10;
    /**
     * This defaults to an empty string rather than null, so it can be read without a null check.
     */
    public String HELMET_FAQ = "";
    /**
     * 头盔启动故障上报开关 0： 关闭，1： 开启
     */
    public int DEVICE_HELMET_MONITOR_SWITCH = 1;
    /**
     * 头盔启动故障上报间隔时间（单位s）
     */
    public int DEVICE_HELMET_MONITOR_REPORT_INTERVAL = 10;
    /**
     * 蓝牙轮询间隔时间
     */
    public int DEVICE_HELMET_LOOP_CONNECT_TIME = 60;
    /**
     * 蓝牙连接优化开开关，0：关闭，1：开启
     */
    public int DEVICE_HELMET_CONNECT_OPT_SWITCH = 0;
    /**
     * 握手接口超时时间
     */
    public int DEVICE_HELMET_HAND_SHAKE_OVER_TIME = 10;
    /**
     * 替换主动上报入口埋点 (0开关关闭，1开关打开)
     */
    public int DEVICE_HELMET_REPLACE_ENTRANCE_SWITCH = 0;
    /**
     * 未接来电反馈页面开关
     */
    public int DEVICE_HELMET_MISS_CALL_FEEDBACK_SWITCH = 0;
    /**
     * 二维码是否去人工客服：0 不去，1去，默认去
     */
    public int DEVICE_HELMET_QR_CODE_SWITCH = 1;
    /**
     * 蓝牙访问隐私政策 0-关 1-开，默认开
     */
    public int DEVICE_HELMET_BLE_ACCESS_PRIVACY_SWITCH = 1;
    /**
     * 未佩戴检测间隔
     */
    public int DEVICE_HELMET_UNWEAR_DETECT_INTERVAL = 30;
    /**
     * 未上报装戴数据上报逻辑调整:0不上报,1每次都上报
     */
    public int DEVICE_HELMET_UNWEAR_OPTION_SWITCH = 0;
    /**
     * 蓝牙连接停止相关优化开关，1开启，0关闭
     */
    public int DEVICE_HELMET_CONNECT_OPTIMIZE_SWITCH = 0;
    /**
     * 未上报数据上报间隔
     */
    public int DEVICE_HELMET_UNREPORT_DATA_INTERVAL = 20;
    /**
     * 打点优化开关 0：关闭，1：开启
     */
    public int DEVICE_HELMET_DATA_TRACK_OPTIMIZE_SWITCH = 1;
    /**
     * 握手包优化相关逻辑，0:关闭，1:开启
     */
    public int DEVICE_HELMET_HANDSHAKE_ERROR_PACKET_SWITCH = 0;
    /**
     * 0x20,0x10包收取时间上报开关
     * 0:关闭 1:开启
     */
    public int DEVICE_HELMET_ACK_PACKET_TIME_SWITCH = 0;
    /**
     * 智能头盔长按语音按钮时间
     */
    public int DEVICE_HELMET_LONG_CLICK_TIME = 2;
    /**
     * 智能头盔语音对讲开关
     * 0:不开启；1:强开
     */
    public int DEVICE_HELMET_VOICE_INTERCOM_SWITCH = 0;
    /**
     * 智能头盔展示新页面（语音对讲，系统通话）
     */
    public int DEVICE_HELMET_NEW_PAGE_SWITCH = 0;
    /**
     * 智能头盔蓝牙MAC地址适配开关（0：旧的蓝牙MAC地址；1：新的蓝牙MAC地址）
     */
    public int DEVICE_HELMET_BT_MAC_ADAPT_SWITCH = 0;
    /**
     * 智能头盔兜底修复开关
     * 0:不开启；1：强开
     */
    public int DEVICE_HELMET_CHANGE_BIND_FAIL_FIX_SWITCH = 1;
    /**
     * 智能头盔蓝牙匹配比对开关（0：关；1：强开）
     */
    public int DEVICE_HELMET_BT_MATCH_RATIO_SWITCH = 0;
    /**
     * 智能头盔比对不限频次开关（0：关；1：强开）
     */
    public int DEVICE_HELMET_BT_MATCH_NO_LIMIT_SWITCH = 1;
    /**
     * 读取蓝牙状态间隔（单位：秒）
     */
    public int DEVICE_HELMET_READ_BT_STATE_INTERVAL = 30;
    /**
     * 上报蓝牙状态间隔（单位：秒）
     */
    public int DEVICE_HELMET_REPORT_BT_STATE_INTERVAL = 10;
    /**
     * 事件上报优化开关 0： 不开启，1：强开
     */
    public int DEVICE_HELMET_EVENT_OPTIMIZE_SWITCH = 0;
    /**
     * 延迟建立连接开关
     * 0:不开启；1：强开
     */
    public int DEVICE_HELMET_DELAY_CONNECT_SWITCH = 0;
    /**
     * 延迟建立连接时间（单位：秒）
     */
    public int DEVICE_HELMET_DELAY_CONNECT_TIME = 5;
    /**
     * 当前绑定头盔的连接模式（-1:未获取，0:前台，1:后台）
     */
    public int DEVICE_HELMET_CONNECT_MODE = -1;
    /**
     * 蓝牙所有状态上报开关
     * 0：关闭；1：开启
     */
    public int DEVICE_HELMET_REPORT_BT_ALL_STATE_SWITCH = 1;
    /**
     * 绑定购买引导功能开关
     * 0:关闭；1：开启
     */
    public int DEVICE_HELMET_BIND_BUY_GUIDE_SWITCH = 0;
    /**
     * 智能头盔蓝牙Mac地址检查开关
     * 0:关闭；1：开启
     */
    public int DEVICE_HELMET_MAC_CHECK_SWITCH = 1;
    /**
     * 蓝牙状态上报频次控制开关
     * 0:关闭；1：开启
     */
    public int DEVICE_HELMET_REPORT_BT_SWITCH = 0;
    /**
     * 智能头盔功能配置下发
     * 0:关闭；1：开启
     */
    public int DEVICE_HELMET_FUNCTION_CONFIG_SWITCH = 0;
    public int BLE_TRANSLATE_SWITCH = 0;
    /**
     * 智能头盔OTA开关
     */
    public int HELMET_OTA_SWITCH = 0;
    /**
     * The JSON literal is parsed during field initialization, so each new instance runs
     * IotJson.fromJson again. Keys are command codes written as hex text, not numbers. A lookup
     * must use that exact text: "0xA0" finds "report/helmet/offline/periodic", while "0xa0" or 160
     * finds nothing, and get returns null. Values are relative API paths. Passing the raw HashMap
     * class makes the assignment to Map<String, String> unchecked, so the element types are not
     * verified at this line.
     */
    public Map<String, String> TRANSLATE_COMMAND_API = IotJson.fromJson("{\"0xA0\":\"report/helmet/offline/periodic\",\"0xA1\":\"report/helmet/offline/realtime\",\"0xA2\":\"report/helmet/event\",\"0xA3\":\"auk/config/updateDeviceRemoteConfigContent\",\"0xA4\":\"auk/config/getDeviceRemoteConfigContent\",\"0xA5\":\"api/iot/thing/telemetry/tracking/hits\",\"0xD0\":\"auk/ota/reportVersion\",\"0xD1\":\"auk/ota/stream/describe\",\"0xD2\":\"auk/ota/stream/get\",\"0xD3\":\"auk/ota/reportProgress\"}", HashMap.class);


    //适配蓝牙MTU的配置
    public int HELMET_BLE_MTU = 0;
    //蓝牙协议除body以外的协议头长度
    public int BLE_HEADER_LENGTH = 3;
    //蓝牙协议 帧分组优化开关
    public int PACKET_OPT_SWITCH = 1;

    /**
     * 蓝牙OTA功能开关
     * 默认关闭，即0；开启为1
     */
    public int HELMET_BLE_OTA_FUNCTION_SWITCH = 0;

    /**
     * 发送方式更改为App转发
     */
    public int HELMET_APP_COMMUNICATE_SWITCH = 0;
    /**
     * 头盔离线功能开关，默认为开启
     */
    public int QUERY_OFFLINE_SWITCH = 1;

    /**
     * 头盔新存储开关，默认为关闭
     */
    public int HELMET_NEW_STORAGE_SWITCH = 0;

    /**
     * 智能头盔新的mrn包，默认为关
     */
    public int HELMET_NEW_MRN_SWITCH = 0;

    /**
     * 全局k4l开关，默认为关
     */
    public int K4L_SWITCH = 0;

    @Override
    public String getSceneCode() {
        // This code shares its prefix with the accident config's code and differs only in the
        // suffix. Keep the two distinct so the classes stay bound to separate scenes.
        return "EHELEMET_WEAR_CONFIG";
    }

    @Override
    public int fetchTime() {
        // Returns the same fetch time of 1 as the other three configs.
        return 1;
    }
}
