/*
 * Typed, per-waybill accessors over the IotStorage key-value store. Each key is a namespace
 * constant followed by the id, and IotStorage adds the subclass namespace in front of that.
 * Numbers are stored with String.valueOf and read back with NumberUtils, using a fallback: 0 for
 * results, times and statuses, -1 for the AOI id. Experiment ids fall back to the string "-1".
 * Waybill data is the one entry kept under a single key with no id. remove(long) deletes the
 * per-id keys for one waybill.
 */
package com.meituan.banma.matrix.waybill.storage;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.sankuai.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIotStorage extends IotStorage {
    private static final String NAMESPACE_AOI_ID = "aoi:id:";
    private static final String NAMESPACE_AOI_INFO = "aoi:info:";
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
    private static final String NAMESPACE_WIFI_DRAINAGE_MODEL_STATUS = "drainage:wifi:model:status:";
    private static final String NAMESPACE_WIFI_EXPERIMENT_ID = "wifi:experiment:id:";
    private static final String NAMESPACE_WIFI_FIRST_ARRIVE_TIME = "wifi:first:arrive:time:";
    private static final String NAMESPACE_WIFI_MODEL = "wifi:model:";
    private static final String NAMESPACE_WIFI_MODEL_STATUS = "wifi:model:status:";
    private static final String TAG = "BaseIotStorage";
    /**
     * Returned by both experiment id getters when nothing, or an empty string, is stored, so
     * callers get "-1" instead of null or empty.
     */
    public static final String TRUE_EMPTY = "-1";

    public long getAoiId(long id) {
        // Uses -1 as the fallback passed to parseLong, unlike the other numeric getters, which use
        // 0.
        return NumberUtils.parseLong(get(NAMESPACE_AOI_ID + id), -1L);
    }

    public String getAoiInfo(long id) {
        return get(NAMESPACE_AOI_INFO + id);
    }

    public String getBleDrainageModel(long id) {
        return get(NAMESPACE_BLE_DRAINAGE_MODEL + id);
    }

    public String getBleModel(long id) {
        return get(NAMESPACE_BLE_MODEL + id);
    }

    public List getPushData(long id) {
        // Parses the stored JSON array into a list of untyped objects. savePushData relies on this
        // to append.
        return IotJson.parseArrayV2(get(NAMESPACE_PUSH_DATA + id), Object.class);
    }

    public String getPushDataStr(long id) {
        return get(NAMESPACE_PUSH_DATA + id);
    }

    public String getReportedExceptionList(long id) {
        return get(NAMESPACE_REPORTED_EXCEPTION_LIST + id);
    }

    public int getVBeaconDetectLastValidResult(long id) {
        // These vBeacon getters fall back to 0. VBeaconJudgeTask treats a first arrive time of 0
        // or below as not yet set, and a stored result of 0 as different from any new result.
        return NumberUtils.parseInt(get(NAMESPACE_V_BEACON_DETECT_LAST_VALID_RESULT + id), 0);
    }

    public long getVBeaconDetectLastValidTime(long id) {
        return NumberUtils.parseLong(get(NAMESPACE_V_BEACON_DETECT_LAST_VALID_TIME + id), 0L);
    }

    public int getVBeaconDetectResult(long id) {
        return NumberUtils.parseInt(get(NAMESPACE_V_BEACON_DETECT_RESULT + id), 0);
    }

    public long getVBeaconDetectTime(long id) {
        return NumberUtils.parseLong(get(NAMESPACE_V_BEACON_DETECT_TIME + id), 0L);
    }

    public long getVBeaconFirstArriveTime(long id) {
        return NumberUtils.parseLong(get(NAMESPACE_V_BEACON_FIRST_ARRIVE_TIME + id), 0L);
    }

    public List<WaybillData> getWaybillData() {
        // A single list for all waybills, stored under the bare namespace with no id.
        return IotJson.parseArray(get(NAMESPACE_WAYBILL_DATA), WaybillData.class);
    }

    public int getWiFiDegradeState(long id) {
        return NumberUtils.parseInt(get(NAMESPACE_WIFI_DOWNGRADE + id), 0);
    }

    public String getWiFiDetectChangeList(long id) {
        return get(NAMESPACE_WIFI_DETECT_CHANGE_LIST + id);
    }

    public int getWiFiDetectLastValidResult(long id) {
        return NumberUtils.parseInt(get(NAMESPACE_WIFI_DETECT_LAST_VALID_RESULT + id), 0);
    }

    public long getWiFiDetectLastValidTime(long id) {
        return NumberUtils.parseLong(get(NAMESPACE_WIFI_DETECT_LAST_VALID_TIME + id), 0L);
    }

    public int getWiFiDetectResult(long id) {
        return NumberUtils.parseInt(get(NAMESPACE_WIFI_DETECT_RESULT + id), 0);
    }

    public long getWiFiDetectTime(long id) {
        return NumberUtils.parseLong(get(NAMESPACE_WIFI_DETECT_TIME + id), 0L);
    }

    public int getWiFiDrainageDetectResult(long id) {
        return NumberUtils.parseInt(get(NAMESPACE_WIFI_DRAINAGE_DETECT_RESULT + id), 0);
    }

    public String getWiFiDrainageExperimentId(long id) {
        String experimentId = get(NAMESPACE_WIFI_DRAINAGE_EXPERIMENT_ID + id);
        // A missing value and a stored empty string both become TRUE_EMPTY.
        return TextUtils.isEmpty(experimentId) ? TRUE_EMPTY : experimentId;
    }

    public String getWiFiDrainageModel(long id) {
        return get(NAMESPACE_WIFI_DRAINAGE_MODEL + id);
    }

    public int getWiFiDrainageModelStatus(long id) {
        return NumberUtils.parseInt(get(NAMESPACE_WIFI_DRAINAGE_MODEL_STATUS + id), 0);
    }

    public String getWiFiExperimentId(long id) {
        String experimentId = get(NAMESPACE_WIFI_EXPERIMENT_ID + id);
        return TextUtils.isEmpty(experimentId) ? TRUE_EMPTY : experimentId;
    }

    public long getWiFiFirstArriveTime(long id) {
        return NumberUtils.parseLong(get(NAMESPACE_WIFI_FIRST_ARRIVE_TIME + id), 0L);
    }

    public int getWiFiModelStatus(long id) {
        return NumberUtils.parseInt(get(NAMESPACE_WIFI_MODEL_STATUS + id), 0);
    }

    public String getWifiModel(long id) {
        return get(NAMESPACE_WIFI_MODEL + id);
    }

    // Removes every key stored for the given id
    public void remove(long id) {
        // This literal equals NAMESPACE_WIFI_MODEL, and saveWiFiModel writes the same literal, so
        // the model key is removed too. The waybill data list is not touched here, because its key
        // has no id.
        remove("wifi:model:" + id);
        remove(NAMESPACE_WIFI_DOWNGRADE + id);
        remove(NAMESPACE_WIFI_MODEL_STATUS + id);
        remove(NAMESPACE_WIFI_DETECT_RESULT + id);
        remove(NAMESPACE_WIFI_DETECT_TIME + id);
        remove(NAMESPACE_WIFI_DETECT_LAST_VALID_RESULT + id);
        remove(NAMESPACE_WIFI_DETECT_LAST_VALID_TIME + id);
        remove(NAMESPACE_WIFI_FIRST_ARRIVE_TIME + id);
        remove(NAMESPACE_WIFI_DETECT_CHANGE_LIST + id);
        remove(NAMESPACE_WIFI_EXPERIMENT_ID + id);
        remove(NAMESPACE_WIFI_DRAINAGE_MODEL + id);
        remove(NAMESPACE_WIFI_DRAINAGE_MODEL_STATUS + id);
        remove(NAMESPACE_WIFI_DRAINAGE_DETECT_RESULT + id);
        remove(NAMESPACE_WIFI_DRAINAGE_EXPERIMENT_ID + id);
        remove(NAMESPACE_V_BEACON_DETECT_RESULT + id);
        remove(NAMESPACE_V_BEACON_DETECT_TIME + id);
        remove(NAMESPACE_V_BEACON_DETECT_LAST_VALID_RESULT + id);
        remove(NAMESPACE_V_BEACON_DETECT_LAST_VALID_TIME + id);
        remove(NAMESPACE_V_BEACON_FIRST_ARRIVE_TIME + id);
        remove(NAMESPACE_BLE_MODEL + id);
        remove(NAMESPACE_BLE_DRAINAGE_MODEL + id);
        remove(NAMESPACE_AOI_ID + id);
        remove(NAMESPACE_AOI_INFO + id);
        remove(NAMESPACE_PUSH_DATA + id);
        remove(NAMESPACE_REPORTED_EXCEPTION_LIST + id);
    }

    public void saveAoiId(long id, long aoiId) {
        save(NAMESPACE_AOI_ID + id, String.valueOf(aoiId));
    }

    public void saveAoiInfo(long id, String aoiInfo) {
        save(NAMESPACE_AOI_INFO + id, aoiInfo);
    }

    public void saveBleDrainageModel(long id, String model) {
        save(NAMESPACE_BLE_DRAINAGE_MODEL + id, model);
    }

    public void saveBleModel(long id, String model) {
        save(NAMESPACE_BLE_MODEL + id, model);
    }

    /**
     * Read-modify-write: loads the current list, appends data, and saves the whole list as JSON.
     * Example: stored [a] plus b is saved as [a, b]. A null data value is ignored. Any failure is
     * logged and the stored list stays unchanged.
     */
    public void savePushData(long id, Object data) {
        if (data == null) {
            return;
        }
        try {
            List pushData = getPushData(id);
            if (pushData == null) {
                pushData = new ArrayList();
            }
            pushData.add(data);
            save(NAMESPACE_PUSH_DATA + id, IotJson.toJson(pushData));
        } catch (Throwable throwable) {
            LogUtils.et("IotStorage", throwable);
        }
    }

    public void saveReportedExceptionList(long id, String exceptionList) {
        // An empty or null list is not saved, so any previously stored value stays.
        if (!TextUtils.isEmpty(exceptionList)) {
            save(NAMESPACE_REPORTED_EXCEPTION_LIST + id, exceptionList);
        }
    }

    public void saveVBeaconDetectLastValidResult(long id, int result) {
        save(NAMESPACE_V_BEACON_DETECT_LAST_VALID_RESULT + id, String.valueOf(result));
    }

    public void saveVBeaconDetectLastValidTime(long id, long time) {
        save(NAMESPACE_V_BEACON_DETECT_LAST_VALID_TIME + id, String.valueOf(time));
    }

    public void saveVBeaconDetectResult(long id, int result) {
        save(NAMESPACE_V_BEACON_DETECT_RESULT + id, String.valueOf(result));
    }

    public void saveVBeaconDetectTime(long id, long time) {
        save(NAMESPACE_V_BEACON_DETECT_TIME + id, String.valueOf(time));
    }

    public void saveVBeaconFirstArriveTime(long id, long time) {
        save(NAMESPACE_V_BEACON_FIRST_ARRIVE_TIME + id, String.valueOf(time));
    }

    public void saveWaybillData(List<WaybillData> waybillList) {
        // Replaces the whole stored list, not one entry.
        save(NAMESPACE_WAYBILL_DATA, IotJson.toJson(waybillList));
    }

    /**
     * Keeps a flat comma-separated history of result,time pairs. Example: empty plus (1, 100)
     * gives "1,100"; then (2, 160) gives "1,100,2,160".
     */
    public void saveWiFiDetectChangeList(long id, int result, long time) {
        String changeList = get(NAMESPACE_WIFI_DETECT_CHANGE_LIST + id);
        if (TextUtils.isEmpty(changeList)) {
            changeList = result + "," + time;
        } else {
            changeList = changeList + "," + result + "," + time;
        }
        save(NAMESPACE_WIFI_DETECT_CHANGE_LIST + id, changeList);
    }

    public void saveWiFiDetectLastValidResult(long id, int result) {
        save(NAMESPACE_WIFI_DETECT_LAST_VALID_RESULT + id, String.valueOf(result));
    }

    public void saveWiFiDetectLastValidTime(long id, long time) {
        save(NAMESPACE_WIFI_DETECT_LAST_VALID_TIME + id, String.valueOf(time));
    }

    public void saveWiFiDetectResult(long id, int result) {
        save(NAMESPACE_WIFI_DETECT_RESULT + id, String.valueOf(result));
    }

    public void saveWiFiDetectTime(long id, long time) {
        save(NAMESPACE_WIFI_DETECT_TIME + id, String.valueOf(time));
    }

    public void saveWiFiDrainageDetectResult(long id, int result) {
        save(NAMESPACE_WIFI_DRAINAGE_DETECT_RESULT + id, String.valueOf(result));
    }

    public void saveWiFiDrainageExperimentId(long id, String experimentId) {
        save(NAMESPACE_WIFI_DRAINAGE_EXPERIMENT_ID + id, experimentId);
    }

    public void saveWiFiDrainageModel(long id, String model) {
        save(NAMESPACE_WIFI_DRAINAGE_MODEL + id, model);
    }

    public void saveWiFiDrainageModelStatus(long id, int status) {
        save(NAMESPACE_WIFI_DRAINAGE_MODEL_STATUS + id, String.valueOf(status));
    }

    public void saveWiFiExperimentId(long id, String experimentId) {
        save(NAMESPACE_WIFI_EXPERIMENT_ID + id, experimentId);
    }

    public void saveWiFiFirstArriveTime(long id, long time) {
        save(NAMESPACE_WIFI_FIRST_ARRIVE_TIME + id, String.valueOf(time));
    }

    public void saveWiFiModel(long id, String model) {
        save("wifi:model:" + id, model);
    }

    public void saveWiFiModelStatus(long id, int status) {
        save(NAMESPACE_WIFI_MODEL_STATUS + id, String.valueOf(status));
    }

    public void saveWifiDegradeState(long id, int state) {
        save(NAMESPACE_WIFI_DOWNGRADE + id, String.valueOf(state));
    }
}
