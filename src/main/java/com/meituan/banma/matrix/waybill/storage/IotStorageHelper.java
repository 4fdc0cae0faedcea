/*
 * Gives the whole process one instance of each of the five detection stores, and turns their
 * stored vBeacon and Wi-Fi arrival fields into IotDetectResult objects. Each store sits in its own
 * holder class, so it is built the first time its accessor is called. Pushed data goes to the
 * fetch store or the delivery store according to an operation code. Arrival queries choose the
 * user store or the POI store from the waybill's recipient or sender type, read six values and
 * pack them with a judge type of 2 for vBeacon or 1 for Wi-Fi.
 */
package com.meituan.banma.matrix.waybill.storage;

import com.meituan.banma.matrix.waybill.data.IotDetectResult;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.storage.impls.DeliveryStorage;
import com.meituan.banma.matrix.waybill.storage.impls.DepotStorage;
import com.meituan.banma.matrix.waybill.storage.impls.FetchStorage;
import com.meituan.banma.matrix.waybill.storage.impls.PoiStorage;
import com.meituan.banma.matrix.waybill.storage.impls.UserStorage;

public class IotStorageHelper {

    /**
     * The JVM initializes a holder class only when its instance field is first read, so each store
     * is created on the first call to its accessor and then shared by all callers.
     */
    public static class DeliveryStorageHolder {
        private static final DeliveryStorage instance = new DeliveryStorage();
    }

    public static class FetchStorageHolder {
        private static final FetchStorage instance = new FetchStorage();

        private FetchStorageHolder() {}
    }

    public static class PoiStorageHolder {
        /**
         * This field, like those in the depot and user holders, is public and not final, so code
         * that can see the class can read or assign it directly, and poiStorage returns whatever
         * it holds at the time of the call.
         */
        public static PoiStorage instance = new PoiStorage();

        private PoiStorageHolder() {}
    }

    public static class DepotStorageHolder {
        public static DepotStorage instance = new DepotStorage();

        private DepotStorageHolder() {}
    }


    public static class UserStorageHolder {
        public static UserStorage instance = new UserStorage();

        private UserStorageHolder() {}
    }

    /**
     * 保存配送相关的探测数据
     */
    public static DeliveryStorage deliveryStorage() {
        return DeliveryStorageHolder.instance;
    }

    /**
     * 保存取货相关的探测数据
     */
    public static FetchStorage fetchStorage() {
        return FetchStorageHolder.instance;
    }

    /**
     * 保存POI的探测的结果和模型等信息
     */
    public static PoiStorage poiStorage() {
        return PoiStorageHolder.instance;
    }

    /**
     * 保存depot相关的探测数据
     */
    public static DepotStorage depotStorage() {
        return DepotStorageHolder.instance;
    }

    /**
     * 保存用户相关的探测配置和状态
     */
    public static UserStorage userStorage() {
        return UserStorageHolder.instance;
    }

    /**
     * Routes pushed data by operation code: 2 goes to the fetch store, 3 goes to the delivery
     * store, and any other code is dropped, as is a null saveData. For example, savePushData(3,
     * 42, obj) ends in deliveryStorage().savePushData(42, obj).
     */
    public static void savePushData(int opCode, long waybillId, Object saveData) {
        if (saveData == null) {
            return;
        }
        if (opCode == 2) {
            fetchStorage().savePushData(waybillId, saveData);
        } else if (opCode == 3) {
            deliveryStorage().savePushData(waybillId, saveData);
        }
    }

    /**
     * The delivery side uses the recipient type to choose the store, so a recipient of type 1
     * reads from the user store; null data gives null.
     */
    public static IotDetectResult vBeaconArriveDeliveryDetect(WaybillData data) {
        if (data == null) {
            return null;
        }
        return vBeaconArriveDetect(data.id, data.recipientType);
    }

    public static IotDetectResult vBeaconArriveFetchDetect(WaybillData data) {
        if (data == null) {
            return null;
        }

        // The fetch side chooses the store by sender type instead, so one waybill can read
        // different stores for fetch and for delivery.
        return vBeaconArriveDetect(data.id, data.senderType);
    }

    /**
     * Reads from the store chosen by type: the latest vBeacon result and its time, the first
     * arrival time, and the last valid result and its time. It packs them into a new
     * IotDetectResult tagged with judgeType 2. A waybillId of zero or below returns null.
     */
    public static IotDetectResult vBeaconArriveDetect(long waybillId, int type) {
        // These are the values returned when the type matches no store: 0 for every result and
        // time, and false for hasArrived.
        boolean hasArrivedVBeaconDetectResult = false;
        int vBeaconDetectResult = 0;
        long vBeaconTime = 0;
        long vBeaconFirstArriveTime = 0;
        int vBeaconValidResult = 0;
        long vBeaconValidTime = 0;
        if (waybillId > 0) {
            // 1: 用户, 2: POI, 其他类型不查询
            switch (type) {
                case 1:
                    vBeaconDetectResult = userStorage().getVBeaconDetectResult(waybillId);
                    vBeaconTime = userStorage().getVBeaconDetectTime(waybillId);
                    vBeaconFirstArriveTime = userStorage().getVBeaconFirstArriveTime(waybillId);
                    // Arrival is derived rather than stored: any first-arrival time above zero
                    // counts, so a stored 0 or a negative time gives hasArrived false.
                    hasArrivedVBeaconDetectResult = (vBeaconFirstArriveTime > 0);
                    vBeaconValidResult = userStorage().getVBeaconDetectLastValidResult(waybillId);
                    vBeaconValidTime = userStorage().getVBeaconDetectLastValidTime(waybillId);
                    break;
                case 2:
                    vBeaconDetectResult = poiStorage().getVBeaconDetectResult(waybillId);
                    vBeaconTime = poiStorage().getVBeaconDetectTime(waybillId);
                    vBeaconFirstArriveTime = poiStorage().getVBeaconFirstArriveTime(waybillId);
                    hasArrivedVBeaconDetectResult = (vBeaconFirstArriveTime > 0);
                    vBeaconValidResult = poiStorage().getVBeaconDetectLastValidResult(waybillId);
                    vBeaconValidTime = poiStorage().getVBeaconDetectLastValidTime(waybillId);
                    break;
                // An unknown type still gives a non-null result. For example, waybillId 10 with
                // type 3 returns judgeType 2, all results and times 0 and hasArrived false, so a
                // null check cannot tell it apart from a waybill that has no readings.
                default:
                    break;
            }
            IotDetectResult result = new IotDetectResult();
            // 2 marks a vBeacon-based result; wifiArriveDetect fills the same fields but sets 1.
            result.judgeType = 2;
            result.lastDetectResult = vBeaconDetectResult;
            result.lastDetectResultTime = vBeaconTime;
            result.hasArrived = hasArrivedVBeaconDetectResult;
            result.firstArriveTime = vBeaconFirstArriveTime;
            result.lastValidResult = vBeaconValidResult;
            result.lastValidResultTime = vBeaconValidTime;
            return result;
        } else {
            return null;
        }
    }

    /**
     * Works like vBeaconArriveDeliveryDetect for Wi-Fi: the recipient type chooses the store, and
     * null data gives null.
     */
    public static IotDetectResult wifiArriveDeliveryDetect(WaybillData data) {
        if (data == null) {
            return null;
        }
        return wifiArriveDetect(data.id, data.recipientType);
    }

    /**
     * The fetch side chooses the store by sender type.
     */
    public static IotDetectResult wifiArriveFetchDetect(WaybillData data) {
        if (data == null) {
            return null;
        }
        return wifiArriveDetect(data.id, data.senderType);
    }

    /**
     * Follows the same steps as vBeaconArriveDetect but reads the Wi-Fi fields of the chosen store
     * and tags the result with judgeType 1. A waybillId of zero or below gives null, and a type
     * other than 1 or 2 gives a result filled with zeros.
     */
    public static IotDetectResult wifiArriveDetect(long waybillId, int type) {
        boolean hasArrivedWifiDetectResult = false;
        int vbWifiDetectResult = 0;
        long vbWifiDetectTime = 0;
        long vbWifiFirstArriveTime = 0;
        int vbWifiLastValidResult = 0;
        long vbWifiLastValidTime = 0;
        if (waybillId > 0) {
            // 1: 用户, 2: POI, 其他类型不查询
            switch (type) {
                case 1:
                    vbWifiDetectResult = userStorage().getWiFiDetectResult(waybillId);
                    vbWifiDetectTime = userStorage().getWiFiDetectTime(waybillId);
                    vbWifiFirstArriveTime = userStorage().getWiFiFirstArriveTime(waybillId);
                    // The same rule applies here: only a first-arrival time above zero sets
                    // hasArrived.
                    hasArrivedWifiDetectResult = (vbWifiFirstArriveTime > 0);
                    vbWifiLastValidResult = userStorage().getWiFiDetectLastValidResult(waybillId);
                    vbWifiLastValidTime = userStorage().getWiFiDetectLastValidTime(waybillId);
                    break;
                case 2:
                    vbWifiDetectResult = poiStorage().getWiFiDetectResult(waybillId);
                    vbWifiDetectTime = poiStorage().getWiFiDetectTime(waybillId);
                    vbWifiFirstArriveTime = poiStorage().getWiFiFirstArriveTime(waybillId);
                    hasArrivedWifiDetectResult = (vbWifiFirstArriveTime > 0);
                    vbWifiLastValidResult = poiStorage().getWiFiDetectLastValidResult(waybillId);
                    vbWifiLastValidTime = poiStorage().getWiFiDetectLastValidTime(waybillId);
                    break;
                default:
                    break;
            }
            IotDetectResult result = new IotDetectResult();
            result.judgeType = 1;
            result.lastDetectResult = vbWifiDetectResult;
            result.lastDetectResultTime = vbWifiDetectTime;
            result.hasArrived = hasArrivedWifiDetectResult;
            result.firstArriveTime = vbWifiFirstArriveTime;
            result.lastValidResult = vbWifiLastValidResult;
            result.lastValidResultTime = vbWifiLastValidTime;
            return result;
        } else {
            return null;
        }
    }
}
