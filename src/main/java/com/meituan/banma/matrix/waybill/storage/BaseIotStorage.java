package com.meituan.banma.matrix.waybill.storage;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.sankuai.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed per-id accessors on top of IotStorage. A key is a prefix plus the id, and numbers are
 * stored as decimal strings. Numeric getters fall back to 0 when nothing usable is stored, except
 * the AOI id, which falls back to -1.
 */
public abstract class BaseIotStorage extends IotStorage {
    private static final String NAMESPACE_AOI_ID = "aoi:id:";
    private static final String NAMESPACE_AOI_INFO = "aoi:info:";
    /**
     * This prefix has no trailing colon, so id 42 gives the key "ble:drainage:model42".
     */
    private static final String NAMESPACE_BLE_DRAINAGE_MODEL = "ble:drainage:model";
    private static final String NAMESPACE_BLE_MODEL = "ble:model:";
    private static final String NAMESPACE_PUSH_DATA = "push:data:";
    private static final String NAMESPACE_REPORTED_EXCEPTION_LIST = "reported:exception:";
    private static final String NAMESPACE_V_BEACON_DETECT_LAST_VALID_RESULT = "vBeacon:detect:valid:result:";
    private static final String NAMESPACE_V_BEACON_DETECT_LAST_VALID_TIME = "vBeacon:detect:valid:time:";
    private static final String NAMESPACE_V_BEACON_DETECT_RESULT = "vBeacon:detect:result:";
    private static final String NAMESPACE_V_BEACON_DETECT_TIME = "vBeacon:detect:time:";
    private static final String NAMESPACE_V_BEACON_FIRST_ARRIVE_TIME = "vBeacon:first:arrive:time:";
    private static final String NAMESPACE_WAYBILL_DATA = "waybill:";
    private static final String NAMESPACE_WIFI_DETECT_CHANGE_LIST = "wifi:detect:change:list:";
    private static final String NAMESPACE_WIFI_DETECT_LAST_VALID_RESULT = "wifi:detect:valid:result:";
    private static final String NAMESPACE_WIFI_DETECT_LAST_VALID_TIME = "wifi:detect:valid:time:";
    private static final String NAMESPACE_WIFI_DETECT_RESULT = "wifi:detect:result:";
    private static final String NAMESPACE_WIFI_DETECT_TIME = "wifi:detect:time:";
    private static final String NAMESPACE_WIFI_DOWNGRADE = "wifi:degrade:";
    private static final String NAMESPACE_WIFI_DRAINAGE_DETECT_RESULT = "wifi:drainage:detect:result:";
    private static final String NAMESPACE_WIFI_DRAINAGE_EXPERIMENT_ID = "wifi:drainage:experiment:id:";
    private static final String NAMESPACE_WIFI_DRAINAGE_MODEL = "wifi:drainage:model:";
    /**
     * This one starts with "drainage:" rather than "wifi:". Its keys are separate from
     * NAMESPACE_WIFI_MODEL_STATUS keys.
     */
    private static final String NAMESPACE_WIFI_DRAINAGE_MODEL_STATUS = "drainage:wifi:model:status:";
    private static final String NAMESPACE_WIFI_EXPERIMENT_ID = "wifi:experiment:id:";
    private static final String NAMESPACE_WIFI_FIRST_ARRIVE_TIME = "wifi:first:arrive:time:";
    private static final String NAMESPACE_WIFI_MODEL = "wifi:model:";
    private static final String NAMESPACE_WIFI_MODEL_STATUS = "wifi:model:status:";
    private static final String TAG = "BaseIotStorage";
    /**
     * Returned by the experiment id getters when the stored value is null or empty, so callers
     * never see an empty id.
     */
    public static final String TRUE_EMPTY = "-1";

    public long getAoiId(long j) {
        return NumberUtils.parseLong(get(NAMESPACE_AOI_ID + j), -1L);
    }

    public String getAoiInfo(long j) {
        return get(NAMESPACE_AOI_INFO + j);
    }

    public String getBleDrainageModel(long j) {
        return get(NAMESPACE_BLE_DRAINAGE_MODEL + j);
    }

    public String getBleModel(long j) {
        return get(NAMESPACE_BLE_MODEL + j);
    }

    /**
     * Push data is kept as one JSON array per id, and savePushData appends to it.
     */
    public List getPushData(long j) {
        return IotJson.parseArrayV2(get(NAMESPACE_PUSH_DATA + j), Object.class);
    }

    public String getPushDataStr(long j) {
        return get(NAMESPACE_PUSH_DATA + j);
    }

    public String getReportedExceptionList(long j) {
        return get(NAMESPACE_REPORTED_EXCEPTION_LIST + j);
    }

    public int getVBeaconDetectLastValidResult(long j) {
        return NumberUtils.parseInt(get(NAMESPACE_V_BEACON_DETECT_LAST_VALID_RESULT + j), 0);
    }

    public long getVBeaconDetectLastValidTime(long j) {
        return NumberUtils.parseLong(get(NAMESPACE_V_BEACON_DETECT_LAST_VALID_TIME + j), 0L);
    }

    public int getVBeaconDetectResult(long j) {
        return NumberUtils.parseInt(get(NAMESPACE_V_BEACON_DETECT_RESULT + j), 0);
    }

    public long getVBeaconDetectTime(long j) {
        return NumberUtils.parseLong(get(NAMESPACE_V_BEACON_DETECT_TIME + j), 0L);
    }

    public long getVBeaconFirstArriveTime(long j) {
        return NumberUtils.parseLong(get(NAMESPACE_V_BEACON_FIRST_ARRIVE_TIME + j), 0L);
    }

    /**
     * The waybill list is stored under the bare prefix with no id. There is one list per storage
     * namespace, and remove(long) does not touch it.
     */
    public List<WaybillData> getWaybillData() {
        return IotJson.parseArray(get(NAMESPACE_WAYBILL_DATA), WaybillData.class);
    }

    public int getWiFiDegradeState(long j) {
        return NumberUtils.parseInt(get(NAMESPACE_WIFI_DOWNGRADE + j), 0);
    }

    public String getWiFiDetectChangeList(long j) {
        return get(NAMESPACE_WIFI_DETECT_CHANGE_LIST + j);
    }

    public int getWiFiDetectLastValidResult(long j) {
        return NumberUtils.parseInt(get(NAMESPACE_WIFI_DETECT_LAST_VALID_RESULT + j), 0);
    }

    public long getWiFiDetectLastValidTime(long j) {
        return NumberUtils.parseLong(get(NAMESPACE_WIFI_DETECT_LAST_VALID_TIME + j), 0L);
    }

    public int getWiFiDetectResult(long j) {
        return NumberUtils.parseInt(get(NAMESPACE_WIFI_DETECT_RESULT + j), 0);
    }

    public long getWiFiDetectTime(long j) {
        return NumberUtils.parseLong(get(NAMESPACE_WIFI_DETECT_TIME + j), 0L);
    }

    public int getWiFiDrainageDetectResult(long j) {
        return NumberUtils.parseInt(get(NAMESPACE_WIFI_DRAINAGE_DETECT_RESULT + j), 0);
    }

    public String getWiFiDrainageExperimentId(long j) {
        String str = get(NAMESPACE_WIFI_DRAINAGE_EXPERIMENT_ID + j);
        return TextUtils.isEmpty(str) ? TRUE_EMPTY : str;
    }

    public String getWiFiDrainageModel(long j) {
        return get(NAMESPACE_WIFI_DRAINAGE_MODEL + j);
    }

    public int getWiFiDrainageModelStatus(long j) {
        return NumberUtils.parseInt(get(NAMESPACE_WIFI_DRAINAGE_MODEL_STATUS + j), 0);
    }

    public String getWiFiExperimentId(long j) {
        String str = get(NAMESPACE_WIFI_EXPERIMENT_ID + j);
        return TextUtils.isEmpty(str) ? TRUE_EMPTY : str;
    }

    public long getWiFiFirstArriveTime(long j) {
        return NumberUtils.parseLong(get(NAMESPACE_WIFI_FIRST_ARRIVE_TIME + j), 0L);
    }

    public int getWiFiModelStatus(long j) {
        return NumberUtils.parseInt(get(NAMESPACE_WIFI_MODEL_STATUS + j), 0);
    }

    public String getWifiModel(long j) {
        return get(NAMESPACE_WIFI_MODEL + j);
    }

    // Removes every key stored for the given id
    public void remove(long j) {
        // This literal equals NAMESPACE_WIFI_MODEL, and it must stay equal or the model key
        // written by saveWiFiModel is left behind. Any new per-id prefix has to be added to this
        // list too.
        remove("wifi:model:" + j);
        remove(NAMESPACE_WIFI_DOWNGRADE + j);
        remove(NAMESPACE_WIFI_MODEL_STATUS + j);
        remove(NAMESPACE_WIFI_DETECT_RESULT + j);
        remove(NAMESPACE_WIFI_DETECT_TIME + j);
        remove(NAMESPACE_WIFI_DETECT_LAST_VALID_RESULT + j);
        remove(NAMESPACE_WIFI_DETECT_LAST_VALID_TIME + j);
        remove(NAMESPACE_WIFI_FIRST_ARRIVE_TIME + j);
        remove(NAMESPACE_WIFI_DETECT_CHANGE_LIST + j);
        remove(NAMESPACE_WIFI_EXPERIMENT_ID + j);
        remove(NAMESPACE_WIFI_DRAINAGE_MODEL + j);
        remove(NAMESPACE_WIFI_DRAINAGE_MODEL_STATUS + j);
        remove(NAMESPACE_WIFI_DRAINAGE_DETECT_RESULT + j);
        remove(NAMESPACE_WIFI_DRAINAGE_EXPERIMENT_ID + j);
        remove(NAMESPACE_V_BEACON_DETECT_RESULT + j);
        remove(NAMESPACE_V_BEACON_DETECT_TIME + j);
        remove(NAMESPACE_V_BEACON_DETECT_LAST_VALID_RESULT + j);
        remove(NAMESPACE_V_BEACON_DETECT_LAST_VALID_TIME + j);
        remove(NAMESPACE_V_BEACON_FIRST_ARRIVE_TIME + j);
        remove(NAMESPACE_BLE_MODEL + j);
        remove(NAMESPACE_BLE_DRAINAGE_MODEL + j);
        remove(NAMESPACE_AOI_ID + j);
        remove(NAMESPACE_AOI_INFO + j);
        remove(NAMESPACE_PUSH_DATA + j);
        remove(NAMESPACE_REPORTED_EXCEPTION_LIST + j);
    }

    public void saveAoiId(long j, long j2) {
        save(NAMESPACE_AOI_ID + j, String.valueOf(j2));
    }

    public void saveAoiInfo(long j, String str) {
        save(NAMESPACE_AOI_INFO + j, str);
    }

    public void saveBleDrainageModel(long j, String str) {
        save(NAMESPACE_BLE_DRAINAGE_MODEL + j, str);
    }

    public void saveBleModel(long j, String str) {
        save(NAMESPACE_BLE_MODEL + j, str);
    }

    /**
     * Read, append, write back. A null object is ignored. If anything throws, the error is logged
     * and the stored array stays as it was before the call.
     */
    public void savePushData(long j, Object obj) {
        if (obj == null) {
            return;
        }
        try {
            List pushData = getPushData(j);
            if (pushData == null) {
                pushData = new ArrayList();
            }
            pushData.add(obj);
            save(NAMESPACE_PUSH_DATA + j, IotJson.toJson(pushData));
        } catch (Throwable th) {
            LogUtils.et("IotStorage", th);
        }
    }

    /**
     * Null or empty input is ignored, so this method cannot clear the stored list.
     */
    public void saveReportedExceptionList(long j, String str) {
        if (!TextUtils.isEmpty(str)) {
            save(NAMESPACE_REPORTED_EXCEPTION_LIST + j, str);
        }
    }

    public void saveVBeaconDetectLastValidResult(long j, int i) {
        save(NAMESPACE_V_BEACON_DETECT_LAST_VALID_RESULT + j, String.valueOf(i));
    }

    public void saveVBeaconDetectLastValidTime(long j, long j2) {
        save(NAMESPACE_V_BEACON_DETECT_LAST_VALID_TIME + j, String.valueOf(j2));
    }

    public void saveVBeaconDetectResult(long j, int i) {
        save(NAMESPACE_V_BEACON_DETECT_RESULT + j, String.valueOf(i));
    }

    public void saveVBeaconDetectTime(long j, long j2) {
        save(NAMESPACE_V_BEACON_DETECT_TIME + j, String.valueOf(j2));
    }

    public void saveVBeaconFirstArriveTime(long j, long j2) {
        save(NAMESPACE_V_BEACON_FIRST_ARRIVE_TIME + j, String.valueOf(j2));
    }

    public void saveWaybillData(List<WaybillData> list) {
        save(NAMESPACE_WAYBILL_DATA, IotJson.toJson(list));
    }

    /**
     * Stored as flat comma-separated "result,time" pairs. Example: (1, 100) and then (2, 160) give
     * "1,100,2,160".
     */
    public void saveWiFiDetectChangeList(long j, int i, long j2) {
        String str = get(NAMESPACE_WIFI_DETECT_CHANGE_LIST + j);
        if (TextUtils.isEmpty(str)) {
            str = i + "," + j2;
        } else {
            str = str + "," + i + "," + j2;
        }
        save(NAMESPACE_WIFI_DETECT_CHANGE_LIST + j, str);
    }

    public void saveWiFiDetectLastValidResult(long j, int i) {
        save(NAMESPACE_WIFI_DETECT_LAST_VALID_RESULT + j, String.valueOf(i));
    }

    public void saveWiFiDetectLastValidTime(long j, long j2) {
        save(NAMESPACE_WIFI_DETECT_LAST_VALID_TIME + j, String.valueOf(j2));
    }

    public void saveWiFiDetectResult(long j, int i) {
        save(NAMESPACE_WIFI_DETECT_RESULT + j, String.valueOf(i));
    }

    public void saveWiFiDetectTime(long j, long j2) {
        save(NAMESPACE_WIFI_DETECT_TIME + j, String.valueOf(j2));
    }

    public void saveWiFiDrainageDetectResult(long j, int i) {
        save(NAMESPACE_WIFI_DRAINAGE_DETECT_RESULT + j, String.valueOf(i));
    }

    public void saveWiFiDrainageExperimentId(long j, String str) {
        save(NAMESPACE_WIFI_DRAINAGE_EXPERIMENT_ID + j, str);
    }

    public void saveWiFiDrainageModel(long j, String str) {
        save(NAMESPACE_WIFI_DRAINAGE_MODEL + j, str);
    }

    public void saveWiFiDrainageModelStatus(long j, int i) {
        save(NAMESPACE_WIFI_DRAINAGE_MODEL_STATUS + j, String.valueOf(i));
    }

    public void saveWiFiExperimentId(long j, String str) {
        save(NAMESPACE_WIFI_EXPERIMENT_ID + j, str);
    }

    public void saveWiFiFirstArriveTime(long j, long j2) {
        save(NAMESPACE_WIFI_FIRST_ARRIVE_TIME + j, String.valueOf(j2));
    }

    public void saveWiFiModel(long j, String str) {
        // This is the same literal as NAMESPACE_WIFI_MODEL, which getWifiModel reads, so the two
        // must match.
        save("wifi:model:" + j, str);
    }

    public void saveWiFiModelStatus(long j, int i) {
        save(NAMESPACE_WIFI_MODEL_STATUS + j, String.valueOf(i));
    }

    public void saveWifiDegradeState(long j, int i) {
        save(NAMESPACE_WIFI_DOWNGRADE + j, String.valueOf(i));
    }
}
