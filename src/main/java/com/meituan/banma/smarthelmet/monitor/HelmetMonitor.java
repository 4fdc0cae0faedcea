/*
 * Gathers the event keys and numeric codes for reporting helmet Bluetooth, QR scanning, packet
 * decoding, reconnect and OTA outcomes, and offers report entry points that accept them. Callers
 * reach the one shared instance through getInstance. They pass a key, optionally with a code or
 * with a parameter map started from getCommonParams. The instance holds a per-key aggregation map;
 * aggregationReport is synchronized, and AggregationReportTask is an inner class that can reach
 * that map. Three switch methods return fixed false values that callers can check before sending
 * timing, handshake-error and ACK data.
 */
package com.meituan.banma.smarthelmet.monitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 监控上报
 */
public class HelmetMonitor {

    private static final String TAG = "HelmetMonitor";

    /**
     * These are compile-time String constants, so the compiler inlines them into calling classes,
     * and changing a value requires recompiling those callers.
     */
    public final static String MONITOR_TAG_CMD_TYPE = "type";
    public final static String MONITOR_TAG_DEVICE_BATTERY = "battery";
    public final static String MONITOR_TAG_DEVICE_HELMET = "helmet";
    public final static String MONITOR_TAG_DEVICE = "device";
    public final static String MONITOR_TAG_CODE = "code";
    public final static String ES_BIND_METHOD_NAME = "bind";
    public final static String ES_HELMET_INFO_METHOD_NAME = "helmetInfo";

    /**
     * Bluetooth scan, connect and handshake outcomes, mostly as success/fail pairs; keep a new
     * event's pair together when adding one.
     */
    public final static String KEY_BT_SCAN_SUCCESS = "btScanSuccess";
    public final static String KEY_BT_SCAN_FAIL = "btScanFail";
    public final static String KEY_BT_CON_SUCCESS = "btConSuccess";
    public final static String KEY_BT_CON_FAIL = "btConFail";
    public final static String KEY_BT_HANDSHAKE_SUCCESS = "btHandshakeSuccess";
    public final static String KEY_BT_HANDSHAKE_FAIL = "btHandshakeFail";
    public final static String KEY_BT_BLE_DISCONNECT = "btBleDisConnect";
    public final static String KEY_BT_MISSED_CALL_SET_SUCCESS = "btMissedCallSetSuccess";
    public final static String KEY_BT_MISSED_CALL_SET_FAIL = "btMissedCallSetFail";
    public final static String KEY_BT_SWITCH_OFF = "btSwitchOff"; //蓝牙功能开关
    public final static String KEY_BT_BLE_NOT_SUPPORTED = "btBleNotSupported"; //手机不支持ble功能
    public final static String KEY_BT_LOCATION_PERMISSION_REJECT = "btLocationPermissionReject"; //定位权限被拒绝
    public final static String KEY_BT_HELMET_KEY_EVENT = "btHelmetKeyEvent"; //头盔按键事件
    public final static String KEY_BT_MAC_ADDRESS_ERROR = "btMacAddressError"; //缓存的蓝牙MAC地址不正确
    public final static String KEY_BT_CONNECT_OPTIMIZE = "btConnectOptimize";
    public final static String KEY_BT_OTA = "helmetOtaCmd";
    public final static String KEY_BT_TRANSLATE = "helmetTranslateCmd";

    /**
     * Outcome keys for scanning the helmet QR code.
     */
    public final static String KEY_QR_SCAN_SUCCESS = "qrScanSuccess";
    public final static String KEY_QR_SCAN_FAIL = "qrScanFail";

    /**
     * Packet-level keys: outcome pairs for parse, decrypt and CRC, then single keys for packet
     * loss, header errors and the error fuse.
     */
    public final static String KEY_BT_DATA_PARSE_SUCCESS = "EHelmetAnalysisSuccess";
    public final static String KEY_BT_DATA_PARSE_FAIL = "EHelmetAnalysisFailure";
    public final static String KEY_BT_DATA_DECRYPT_SUCCESS = "EHelmetDecryptSuccess";
    public final static String KEY_BT_DATA_DECRYPT_FAIL = "EHelmetDecryptFailure";
    public final static String KEY_BT_DATA_CRC_SUCCESS = "EHelmetCRCSuccess";
    public final static String KEY_BT_DATA_CRC_FAIL = "EHelmetCRCFailure";
    public final static String KEY_BT_DATA_LOSS = "helmetPacketLoss";
    public final static String KEY_BT_DATA_HEADER_ERROR = "packetHeaderError";
    public final static String KEY_BT_DATA_ERROR_FUSING = "EHelmetDataErrorFusing";

    /**
     * Reconnect outcomes: the link itself, the handshake after reconnecting, and the device scan
     * after a disconnect.
     */
    public final static String KEY_BT_RECON_SUCCESS = "EHelmetReconnectSuccess";
    public final static String KEY_BT_RECON_FAIL = "EHelmetReconnectFailure";
    public final static String KEY_BT_RECON_HANDSHAKE_SUCCESS = "EHelmetReconnectHandShakeSuccess";
    public final static String KEY_BT_RECON_HANDSHAKE_FAIL = "EHelmetReconnectHandShakeFailure";
    public final static String KEY_BT_RECON_FAIL_SCAN_SUCCESS = "EHelmetDisconnectAndScanDeviceSuccess";
    public final static String KEY_BT_RECON_FAIL_SCAN_FAIL = "EHelmetDisconnectAndScanDeviceFailure";

    /**
     * OTA firmware flow keys, in the order check, download, update, plus the low-battery case.
     */
    public final static String KEY_BT_OTA_CHECK_SUCCESS = "EHelmetCheckNewFirmwareSuccess"; //新固件检查更新成功
    public final static String KEY_BT_OTA_CHECK_FAIL = "EHelmetCheckNewFirmwareFailure"; //新固件检查更新失败
    public final static String KEY_BT_OTA_DOWNLOAD_SUCCESS = "EHelmetDownloadFirmwareSuccess"; //新固件下载成功
    public final static String KEY_BT_OTA_DOWNLOAD_FAIL = "EHelmetDownloadFirmwareFailure"; //新固件下载失败
    public final static String KEY_BT_OTA_SUCCESS = "EHelmetOTAUpdateSuccess"; //OTA更新成功
    public final static String KEY_BT_OTA_FAIL = "EHelmetOTAUpdateFailure"; //OTA固件更新失败
    public final static String KEY_BT_OTA_LOW_BATTERY = "EHelmetLowBattery"; //低电量

    public final static String KEY_BT_PERIOD_SCAN_SUCCESS = "btPeriodScanSuccess"; //周期性扫描成功

    //监控底层数据请求
    public final static String KEY_BT_RECEIVE_COUNT = "EHelmetReceiveHelmetData"; //接收到头盔数据
    public final static String KEY_BT_SEND_COUNT = "EHelmetSendInstructions"; //发送头盔指令

    /**
     * Numeric codes passed as the code argument. The listed values skip numbers, so choosing one
     * above the largest here (17039) avoids reusing any of them.
     */
    public final static int ES_HELMET_DATA_TYPE = 17000;
    public final static int ES_KEY_BT_LONG_CLICK_TIME_SET = 17001;
    public final static int ES_KEY_BT_LONG_CLICK_TIME_SET_SUCCESS = 17002;
    public final static int ES_KEY_BT_LONG_CLICK_TIME_SET_FAIL = 17003;
    public final static int ES_REQUEST_BT_MAC_TOTAL_TIME_CODE = 17007; //请求蓝牙MAC总耗时
    public final static int ES_REQUEST_BT_MAC_EMPTY_TIME_CODE = 17008; //蓝牙MAC地址为空
    public final static int ES_KEY_BT_CAMERA_NO_PERMISSION_CODE = 17038; //没有相机权限
    public final static int ES_HELMET_FUNC_TARGET_MISS_CODE = 17039;

    /**
     * Keyed by report key, then by an inner string key, holding integer values. It is a plain
     * HashMap, so any access should stay inside synchronized methods such as aggregationReport.
     */
    private final Map<String, Map<String, Integer>> monitorAggregation = new HashMap<>();
    private final ScheduledExecutorService scheduledExecutorService = null;

    /**
     * The JVM creates the instance when SingletonHolder is first touched, and that class
     * initialization is thread-safe.
     */
    public static HelmetMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private HelmetMonitor() {

    }

    /**
     * The holder's private constructor means it only serves as the lazy container for INSTANCE.
     */
    public static class SingletonHolder {
        private static final HelmetMonitor INSTANCE = new HelmetMonitor();

        private SingletonHolder() {
        }
    }

    /**
     * 检测是否关闭上报数据
     */
    private boolean helmetMonitorSwitchOff() {
        return true;
    }

    /**
     * 上报接口
     *
     * @param reportKey
     */
    public void report(String reportKey) {
    }

    /**
     * code 数值
     * type 为类型key
     *
     * @param reportKey Key
     * @param code      code
     */
    public void report(String reportKey, int code) {
    }

    /**
     * type 为类型
     * val 为数值
     *
     * @param reportKey Key
     * @param type      type
     * @param val       val
     */
    private void report(String reportKey, final String type, final int val) {
    }

    /**
     * 请求bindBluetoothMac到ES的总耗时、超时情况。
     *
     * @param code
     */
    public void reportRequestBtMac2ES(int code, final String errorName) {
    }

    public void reportDataOptimize(String reportKey) {
    }

    public void reportDataOptimize(String reportKey, int code) {
    }

    /**
     * 聚合上报上传
     */
    public synchronized void aggregationReport(String reportKey, int val) {
    }

    /**
     * 上传蓝牙断开情况
     *
     * @param mac    mac地址
     * @param status status状态码
     */
    public void reportBleDisconnect(final String mac, final int status) {
    }

    /**
     * 上传OTA指令结果
     *
     * @param cmd cmd code
     */
    public void reportOtaCmd(final byte cmd, final int result, final int code, final String mac) {
    }

    /**
     * 上传翻译指令结果
     *
     * @param cmd cmd code
     */
    public void reportTranslateCmd(final byte cmd, final int result, final int code, final String mac) {
    }


    public void reportOtaBattery(final String mac, final int battery) {
    }

    /**
     * mtu协商的结果
     *
     * @param state        协商是否成功
     * @param mac          mac address
     * @param currentMtu   协商之前，系统设定的Mtu
     * @param requestMtu   请求协商的Mtu
     * @param responseMtu  协商后实际的Mtu
     */
    public void reportMtuTalkResult(final boolean state, final String mac, final int currentMtu, final int requestMtu, final int responseMtu) {
    }


    /**
     * 公共上报参数
     *
     * @return 参数map
     */
    public HashMap<String, Object> getCommonParams() {
        // Returns a fresh empty map on each call, so a caller can add its own entries without
        // affecting any other report.
        return new HashMap<>();
    }

    /**
     * 通用的上报方法
     */
    public void report(String rKey, HashMap<String, Object> params) {
    }

    /**
     * 是否开启耗时上报，默认关闭
     */
    public boolean dataOptimizeSwitchOpen() {
        // Fixed at false, matching the documented default of off, so any check of this switch sees
        // timing reports as off.
        return false;
    }

    /**
     * 是否上报心跳失败/Mac地址为空的情况
     */
    public boolean handshakeErrorPacketSwitchOpen() {
        // Fixed at false, so any check of this switch sees handshake-failure and empty-MAC reports
        // as off.
        return false;
    }

    /**
     * 是否上报ACK包耗时，默认关闭
     */
    public boolean helmetAckPacketTimeSwitchOpen() {
        // Fixed at false, so any check of this switch sees ACK timing reports as off.
        return false;
    }

    /**
     * 聚合上报任务
     */
    public class AggregationReportTask implements Runnable {


        /**
         * As a non-static inner class, each task holds a reference to its HelmetMonitor and can
         * reach monitorAggregation through it.
         */
        @Override
        public void run() {

        }
    }
}
