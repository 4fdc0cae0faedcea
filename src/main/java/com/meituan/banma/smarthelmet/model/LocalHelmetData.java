/*
 * Persists the paired helmet's identity and per-rider settings in one process-wide key-value
 * store, and builds message serial numbers from them. A single instance, created on the first
 * getInstance call, owns the CipStorage named "helmet". Each save method writes one key, and its
 * matching getter reads that key back with a fixed default. Rider-scoped values put the user id
 * from HelmetManager's config in front of the key, so each rider keeps separate settings. clean
 * resets the helmet identity, and waitCallTime combines two rider settings into one wait time.
 */
package com.meituan.banma.smarthelmet.model;

import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.smarthelmet.HelmetManager;
import com.meituan.banma.smarthelmet.IHelmetConfig;

/**
 * 存储头盔的一些数据
 */
public class LocalHelmetData {

    private static final String TAG = "LocalHelmetData";
    private final CipStorage mCipStorage;
    private static final String CIPS_HELMET_NAME = "helmet_name";
    private static final String CIPS_HELMET_QRCODE_SN = "helmet_qrcode";
    private static final String CIPS_HELMET_BLUETOOTH_SN = "helmet_bluetooth_sn"; //头盔蓝牙SN
    private static final String CIPS_HELMET_BLUETOOTH_NAME = "helmet_bluetooth_name"; //头盔蓝牙名称
    private static final String CIPS_HELMET_BLUETOOTH_MAC = "helmet_bluetooth_mac";
    private static final String CIPS_HELMET_BLE_NAME = "helmet_ble_name"; //ble名称
    private static final String CIPS_HELMET_IS_CONFIRM = "helmet_is_confirm"; //用户是否已确认头盔
    private static final String CIPS_HELMET_BLUETOOTH_SN_VERSION = "helmet_sn_version";
    private static final String CIPS_HELMET_BLUETOOTH_PROTOCOL_VERSION = "helmet_protocol_version";
    private static final String CIPS_HELMET_BLUETOOTH_BT_MAC = "helmet_bluetooth_bt_mac"; //头盔蓝牙mac地址
    private static final String CIPS_HELMET_PRODUCT_KEY = "helmet_product_key"; //头盔productKey
    private static final String CIPS_HELMET_MODEL = "helmet_model"; //头盔型号
    private static final String CIPS_HELMET_H5_PRIVACY = "helmet_h5_privacy_url"; //头盔隐私url地址

    /**
     * Read from DataBoard rather than from mCipStorage, so neither clean nor the save methods here
     * touch it.
     */
    private static final String BLE_IS_MATCH_HELMET_MAC_ADDRESS = "is_match_ble_helmet_mac_address"; //蓝牙Mac地址与当前头盔是否匹配

    /**
     * Keys read and written by the accessors below. The last two missed-call keys are only used
     * with a rider id and "_" in front of them.
     */
    private static final String SP_HELMET_BLUETOOTH_MAC = "sp_helmet_bluetooth_mac";
    private static final String SP_HELMET_IS_CONFIRM = "sp_helmet_is_confirm";
    private static final String SP_HELMET_QRCODE_SN = "sp_helmet_qrcode_sn";
    private static final String SP_HELMET_BLUETOOTH_SN = "sp_helmet_bluetooth_sn";
    private static final String SP_HELMET_BLUETOOTH_SN_VERSION = "sp_helmet_bluetooth_sn_version";
    private static final String SP_HELMET_BLUETOOTH_PROTOCOL_VERSION = "sp_helmet_bluetooth_protocol_version";
    private static final String SP_HELMET_BLUETOOTH_BT_MAC = "sp_helmet_bluetooth_bt_mac";
    private static final String SP_HELMET_BLUETOOTH_NAME = "sp_helmet_bluetooth_name";
    private static final String SP_HELMET_NAME = "sp_helmet_name";
    private static final String SP_HELMET_MODEL = "sp_helmet_model";
    private static final String SP_HELMET_H5_PRIVACY = "sp_helmet_h5_privacy";
    private static final String SP_HELMET_BLE_NAME = "sp_helmet_ble_name";
    private static final String SP_HELMET_MISSED_CALL_SWITCH = "MISSED_CALL_SWITCH";
    private static final String SP_HELMET_MISSED_CALL_TIME = "MISSED_CALL_TIME";

    /**
     * 懒汉、单例
     */
    public static LocalHelmetData getInstance() {
        // The JVM initializes the holder class on this first access, so the instance is built
        // once, lazily, without explicit locking.
        return LocalStorageHolder.INSTANCE;
    }

    public static class LocalStorageHolder {
        private static final LocalHelmetData INSTANCE = new LocalHelmetData();

        private LocalStorageHolder() {
        }
    }

    /**
     * ApplicationContextHolder must already hold a context before the first getInstance call,
     * because the storage is opened only here and never reopened.
     */
    private LocalHelmetData() {
        String spName = "helmet";
        mCipStorage = CipStorage.getInstance(ApplicationContextHolder.getContext(), 2, spName);
    }

    /**
     * 清除相关的缓存信息
     */
    public void clean() {
        // After the wipe, each identity key is written back explicitly, so the getters return
        // these stored values instead of their defaults. For example, getHelmetModel gives ""
        // rather than "MT", and getBluetoothName gives "" rather than "MT-K1". The confirm flag is
        // set to 2, the same value getIsConfirm falls back to.
        mCipStorage.clear();
        saveQrCodeSn("");
        saveBluetoothSn("");
        saveBluetoothName("");
        saveBluetoothMac("");
        saveIsConfirm(2);
        saveSnVersion("");
        saveBluetoothBTMac("");
        saveHelmetName("");
        saveHelmetModel("");
        saveHelmetBleName("");
    }

    /**
     * 生成消息唯一标识
     */
    public String generateSerialNumber(byte dataType) {
        // Joins the stored SN, the rider id, the current time in whole seconds and the type code
        // with dashes. For example, SN "K1SN", rider 42, clock 1234567 ms and type 3 give
        // "K1SN-42-1234-3". Two calls with the same type within one second yield the same string,
        // and an unset SN makes the string start with "-".
        return getBluetoothSn() + "-" + getRiderId() + "-" + (AppClock.currentTimeMillis() / 1000) + "-" + dataType;
    }

    /**
     * 获取绑定蓝牙的帐号id
     */
    public String getRiderId() {
        // Depends on HelmetManager already holding a config. String.valueOf gives the same text as
        // the string concatenation used for the missed-call keys, so both kinds of per-rider key
        // share one prefix.
        return String.valueOf(HelmetManager.getInstance().getConfig().getUserId());
    }

    public void saveHelmetModel(String model) {
        mCipStorage.putString(SP_HELMET_MODEL, model);
    }

    public String getHelmetModel() {
        // "MT" is returned only when no value is stored; clean stores "" here, so a reset reads as
        // "".
        return mCipStorage.getString(SP_HELMET_MODEL, "MT");
    }

    public void saveH5Privacy(String url) {
        mCipStorage.putString(SP_HELMET_H5_PRIVACY, url);
    }

    public String getH5Privacy() {
        return mCipStorage.getString(SP_HELMET_H5_PRIVACY, "");
    }

    public void saveHelmetName(String name) {
        mCipStorage.putString(SP_HELMET_NAME, name);
    }

    public void saveHelmetBleName(String name) {
        mCipStorage.putString(SP_HELMET_BLE_NAME, name);
    }

    public String getHelmetBleName() {
        return mCipStorage.getString(SP_HELMET_BLE_NAME, "");
    }

    public String getHelmetName() {
        return mCipStorage.getString(SP_HELMET_NAME, "");
    }

    public void saveHelmetProductKey(String key) {
        // Uses the CIPS_ key rather than an SP_ key, and clean does not write it back.
        mCipStorage.putString(CIPS_HELMET_PRODUCT_KEY, key);
    }

    public String getHelmetProductKey() {
        return mCipStorage.getString(CIPS_HELMET_PRODUCT_KEY, "");
    }

    public void saveBluetoothBTMac(String btMac) {
        mCipStorage.putString(SP_HELMET_BLUETOOTH_BT_MAC, btMac);
    }

    public String getBluetoothBTMac() {
        return mCipStorage.getString(SP_HELMET_BLUETOOTH_BT_MAC, "");
    }

    /**
     * 保存QRcode参数
     */
    public void saveQrCodeSn(String macAddress) {
        mCipStorage.putString(SP_HELMET_QRCODE_SN, macAddress);
    }

    /**
     * 获取QRcode参数
     */
    public String getQrCodeSn() {
        return mCipStorage.getString(SP_HELMET_QRCODE_SN, "");
    }

    /**
     * 将头盔SN持久化
     */
    public void saveBluetoothSn(String sn) {
        mCipStorage.putString(SP_HELMET_BLUETOOTH_SN, sn);
    }

    /**
     * 获取头盔SN
     */
    public String getBluetoothSn() {
        return mCipStorage.getString(SP_HELMET_BLUETOOTH_SN, "");
    }

    /**
     * 将蓝牙名字持久化
     */
    public void saveBluetoothName(String name) {
        mCipStorage.putString(SP_HELMET_BLUETOOTH_NAME, name);
    }

    /**
     * 获取蓝牙头盔名字
     */
    public String getBluetoothName() {
        return mCipStorage.getString(SP_HELMET_BLUETOOTH_NAME, "MT-K1");
    }

    /**
     * 缓存SN版本
     */
    public void saveSnVersion(String buleSn) {
        mCipStorage.putString(SP_HELMET_BLUETOOTH_SN_VERSION, buleSn);
    }

    /**
     * 获取SN版本
     */
    public String getSnVersion() {
        return mCipStorage.getString(SP_HELMET_BLUETOOTH_SN_VERSION, "");
    }

    /**
     * 将蓝牙MAC地址缓存到本地
     */
    public void saveBluetoothMac(String btMac) {
        mCipStorage.putString(SP_HELMET_BLUETOOTH_MAC, btMac);
    }

    /**
     * 获取蓝牙的MAC地址
     */
    public String getBluetoothMac() {
        return mCipStorage.getString(SP_HELMET_BLUETOOTH_MAC, "");
    }

    /**
     * 保存用户是否确认连接的是当前头盔
     */
    public void saveIsConfirm(int isConfirm) {
        // setInteger takes the value first and the key second, the reverse order of putString.
        mCipStorage.setInteger(isConfirm, SP_HELMET_IS_CONFIRM);
    }

    /**
     * 获取用户是否确认连接的是当前头盔
     */
    public int getIsConfirm() {
        // 2 is both the default and the value clean writes, so a never-set flag and a reset one
        // read the same.
        return mCipStorage.getInteger(SP_HELMET_IS_CONFIRM, 2);
    }

    /**
     * 保存头盔协议版本
     */
    public void saveProtocolVersion(String version) {
        mCipStorage.putString(SP_HELMET_BLUETOOTH_PROTOCOL_VERSION, version);
    }

    /**
     * 获取头盔协议版本
     */
    public String getProtocolVersion() {
        return mCipStorage.getString(SP_HELMET_BLUETOOTH_PROTOCOL_VERSION, "");
    }

    /**
     * 蓝牙设备mac地址与当前连接的头盔绑定的mac地址是否匹配；
     */
    public boolean isMatchHelmetMacAddress() {
        // Returns false when DataBoard holds no entry for the key.
        return DataBoard.getInstance().getBoolean(BLE_IS_MATCH_HELMET_MAC_ADDRESS, false);
    }

    /**
     * 未接来电开关是否关闭
     */
    public boolean missedCallSwitchOff() {
        IHelmetConfig config = HelmetManager.getInstance().getConfig();
        // A stored 2, or nothing stored, means off; any other stored value means on. The key is
        // per rider, so user 42 reads "42_MISSED_CALL_SWITCH".
        return mCipStorage.getInteger(config.getUserId() + "_" + SP_HELMET_MISSED_CALL_SWITCH, 2) == 2;
    }

    /**
     * 未接来电等待时间
     */
    public int missedCallTime() {
        IHelmetConfig config = HelmetManager.getInstance().getConfig();
        // Falls back to a wait of 10 when the rider has stored none.
        return mCipStorage.getInteger(config.getUserId() + "_" + SP_HELMET_MISSED_CALL_TIME, 10);
    }

    public int waitCallTime() {
        if (this.missedCallSwitchOff()) {
            // For example, an unset switch key reads as off and gives 255, while a switch stored
            // as 1 with a time of 15 gives 15.
            return 0xFF; //开关关闭时不设置等待时间
        }

        return missedCallTime();
    }

    /**
     * 保存碰撞保护协议授权结果
     */
    public void saveHelmetAccidentProtocolAuth(int carshAuth) {
        // The key is the rider id plus "_COLLISION_PROTOCOL_AUTH_RESULT", so each rider's choice
        // is kept separately, and clean does not write it back.
        mCipStorage.setInteger(carshAuth, getRiderId() + "_COLLISION_PROTOCOL_AUTH_RESULT");
    }

    /**
     * 获取碰撞传输协议开关（默认为开启）：true-开启，false-关闭;
     */
    public boolean helmetAccidentProtocolAuth() {
        // Only a stored 1, or no stored value, gives true; 0, 2 or any other value gives false.
        return mCipStorage.getInteger(getRiderId() + "_COLLISION_PROTOCOL_AUTH_RESULT", 1) == 1;
    }

    /**
     * 缓存碰撞SOS弹框显示时间
     */
    public void saveHelmetCollisionSosDgShowTime(int time) {
        mCipStorage.setInteger(time, getRiderId() + "_COLLISION_PROTOCOL_SHOW_TIME");
    }

    public int helmetCollisionSosDgShowTime() {
        // Returns 0 when nothing has been saved for this rider.
        return mCipStorage.getInteger(getRiderId() + "_COLLISION_PROTOCOL_SHOW_TIME", 0);
    }

    /**
     * 碰撞SOS弹框开关（默认为打开）：true-打开，false-关闭
     */
    public boolean helmetCollisionSosDgSwitch() {
        // This class has no setter for this key. With nothing stored the switch reads as on, and
        // once a value is stored only 1 keeps it on.
        return mCipStorage.getInteger(getRiderId() + "_COLLISION_SOS_DG_SWITCH", 1) == 1;
    }

}
