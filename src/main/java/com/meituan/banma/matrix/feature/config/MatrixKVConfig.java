/*
 * Decides, per feature key, whether the key is kept in the KV store, how long it lives, which Java
 * type it is read back as, and how it is encrypted and compressed. Type and expiry lookups take
 * the feature-manager map FEAUTRE_MANAGER_CONFIG first. That map is loaded lazily from DataBoard
 * only when FEATURE_MANAGE_SWITCH is non-zero. Next come the static override maps
 * FEATURE_CLASS_CONFIG and FEATURE_CONFIG, then FEATURE_CONFIG_MAP, a persisted record of the
 * class and a number first seen for each key, and finally hard-coded per-key switches.
 * getDataBlockConfig turns these answers into registrations on DataBlockConfigCenter. Most state
 * is static and shared by all instances; the key lists and switches read by needMatrixKV and the
 * isXxx checks are per instance.
 */
package com.meituan.banma.matrix.feature.config;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.matrix.feature.api.FeatureConfig;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.banma.storage.DataBlockConfigCenter;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Scene
public class MatrixKVConfig extends BaseSceneConfig {
    private static final String SCENE_CODE = "MATRIX_KV_SCENE";
    /**
     * Per-key feature-manager settings. Null means not loaded yet, and it stays null while
     * FEATURE_MANAGE_SWITCH is 0, so every lookup tries to load it again.
     */
    public static Map<String, FeatureConfig.Config> FEAUTRE_MANAGER_CONFIG;
    /**
     * Default max memory for keys registered from the encrypt-key list: 3 * 1024 = 3072, the same
     * value a manager entry with memorySize 3 produces.
     */
    static final int sMaxDefaultMemory = 3 * 1024;
    /**
     * Static expiry override per key, consulted by configExpiredTime only after the manager
     * entry's clearPeriod.
     */
    public static Map<String, Integer> FEATURE_CONFIG = new HashMap<>();
    /**
     * Static type-name override per key; a present entry replaces the manager's writeType in
     * configClass even when the entry's value is null.
     */
    public static Map<String, String> FEATURE_CLASS_CONFIG = new HashMap<>();
    /**
     * Must be non-zero before initFeatureManagerConfig will create or load FEAUTRE_MANAGER_CONFIG.
     */
    public static int FEATURE_MANAGE_SWITCH = 0;
    public static int FEATURE_IPC_SWITCH = 1;
    public static int FEATURE_IPC_AIDL_SWITCH = 0;
    public static String FEATURE_IPC_KEY_LIST = "";
    /**
     * Comma-separated keys that replace sEncryptKey in getDataBlockConfig's fallback path whenever
     * splitting this string yields any element.
     */
    public static String FEATURE_STORAGE_ENCRYPT_KEY_LIST = "_loc_time,_iot_speed,_latitude,_longitude,_loc_accuracy,_loc_source,_cell_tower,_satellite,_satellite_dop,_wifiList," +
            "_bleList,_aoi,_bleModel,_inBackground,_brightScreen,_bluetoothState,_equipment_type,_equipment_brand,_os_version,_os_type,_app_type,_app_version," +
            "_rider_work_status,_rider_age,_rider_gender";
    /**
     * Expected as exactly two comma-separated parts, key then IV; any other shape makes
     * getEncryptKey and getEncryptIV return their fixed defaults.
     */
    public static String FEATURE_STORAGE_ENCRYPT_KEY_IV = "0123456789012345,0123456789012345";
    /**
     * Fallback encrypt-key array, used by getDataBlockConfig only when
     * FEATURE_STORAGE_ENCRYPT_KEY_LIST is empty or splits to nothing; a successful split
     * overwrites this array for the rest of the process.
     */
    static String[] sEncryptKey = {"_loc_time"
            , "_iot_speed"
            , "_latitude"
            , "_longitude"
            , "_loc_accuracy"
            , "_loc_source"
            , "_cell_tower"
            , "_satellite"
            , "_satellite_dop"
            , "_wifiList"
            , "_bleList"
            , "_aoi"
            , "_bleModel"
            , "_inBackground"
            , "_brightScreen"
            , "_bluetoothState"
            , "_equipment_type"
            , "_equipment_brand"
            , "_os_version"
            , "_os_type"
            , "_app_type"
            , "_app_version"
            , "_rider_work_status"
            , "_rider_age"
            , "_rider_gender"
            , "_acceptedWaybills"
            , "_fetchedWaybills"};
    static final String sEncryptKey16 = "0123456789012345";
    static final String sEncryptIV16 = "0123456789012345";
    /**
     * Maps each key to a "className,number" entry written by putKVLocalConfig and read by
     * configClass and configExpiredTime; it is null until initKVLocalConfig runs.
     */
    private static ConcurrentHashMap<String, String> FEATURE_CONFIG_MAP;
    /**
     * Keys that get compression when registered through the fallback encrypt-key path.
     */
    static List<String> sZipKey = Arrays.asList("_wifiList", "_bleList", "_cell_tower", "_satellite", "_satellite_dop", "_acceptedWaybills", "_fetchedWaybills", "_aoi", "_bleModel");

    /**
     * Holds the two default expiry values read by getExpireSecond; setExpireSecond can replace
     * them, and getExpireSecond reads no other entry.
     */
    private static Map<String, Integer> expireMap = new HashMap<>();

    static {
        expireMap.put("_motion_time", 30);
        expireMap.put("_none_motion_expire_time", 60);
    }

    /**
     * When set, needMatrixKV treats this as an allow list and ignores the three block lists below.
     */
    public String FEATURE_STORAGE_KEY_LIST;
    /**
     * The motion, low-motion and big-data lists act as block lists in needMatrixKV while
     * FEATURE_STORAGE_KEY_LIST is empty.
     */
    public String FEATURE_MOTION_KEY_LIST = "_acc_x,_acc_y,_acc_z,_gravity_x,_gravity_y,_gravity_z,_gyroscope_x,_gyroscope_y,_gyroscope_z,_magneticfield_x,_magneticfield_y,_magneticfield_z," +
            "_rotation_vector,_rotation_degree,_carrier_phase,_delta_pseudo_range,_pseudo_range,_accStdInfo,_azimuthCount,_turn_around,_game_rotation_vector,_rotation_degree,_rotation_vector";
    public String FEATURE_LOW_MOTION_KEY_LIST = "_pressure,_stepcounter,_brightness,_proximity";
    public String FEATURE_BIG_DATA_KEY_LIST = "_cell_tower,_satellite,_satellite_dop,_wifiList,_bleList";
    public int FEATURE_MATRIX_KV_SWITCH = 0;
    public int FEATURE_RECOVERY_FROM_KV_SWITCH = 0;
    public int FEATURE_CLEAN_SWITCH = 0;
    public int NON_MOTION_EXPIRE_TIME = 60;
    public int MOTION_EXPIRE_TIME = 30;
    public int CLOUD_PROXY_FEATURE = 1;
    public int FEATURE_CHANGE_MONITOR_SWITCH = 1;
    public int FEATURE_CLOUD_REQUEST_FUSING_SWITCH = 1;
    public int FEATURE_MONITOR_BLACK_STRATEGY_SWITCH = 0;

    private static final String SP_MATRIX_FEATURE_MANGER_STR_KEY = "SP_MATRIX_FEATURE_MANGER_STR_KEY";
    private static final String SP_KV_TYPE_STR_KEY = "SP_MATRIX_KV_TYPE_INFO";
    public int FEATURE_CLOUD_REQUEST_TIMER_SWITCH = 1;

    @Override
    public String getSceneCode() {
        return SCENE_CODE;
    }

    @Override
    public int fetchTime() {
        return 1;
    }

    public boolean isInitMatrixKVSwitchOpen() {
        return FEATURE_MATRIX_KV_SWITCH == 1 ? true : false;
    }

    public boolean isInitFeatureFromKVSwitchOpen() {
        return FEATURE_RECOVERY_FROM_KV_SWITCH == 1 ? true : false;
    }

    public boolean isCleanFeatureSwitchOpen() {
        return FEATURE_CLEAN_SWITCH == 1 ? true : false;
    }

    public boolean isFeatureChangeMonitorSwitchOpen() {
        return FEATURE_CHANGE_MONITOR_SWITCH == 1 ? true : false;
    }

    /**
     * Returns false in every process whose short name is not "daemon". With an allow list set,
     * membership in that list decides. Otherwise a key is stored only if it appears in none of the
     * non-empty motion, low-motion and big-data lists. Membership is a substring test on the
     * comma-joined string. With the defaults, "_latitude" is in no list, so it returns true;
     * "_pressure" is in the low-motion list, so it returns false.
     */
    public boolean needMatrixKV(String key) {
        String daemonProcess = ProcessUtil.myShortProcessName(CommonAgent.getApplication());
        if (!"daemon".equals(daemonProcess)) {
            return false;
        }
        if (!TextUtils.isEmpty(key)) {
            if (!TextUtils.isEmpty(FEATURE_STORAGE_KEY_LIST)) {
                return FEATURE_STORAGE_KEY_LIST.contains(key) ? true : false;
            }
            // An empty motion list blocks nothing, so needBlackMotion is then true for every key.
            boolean needBlackMotion = TextUtils.isEmpty(FEATURE_MOTION_KEY_LIST) ? true
                    : !FEATURE_MOTION_KEY_LIST.contains(key) ? true : false;
            // Each later flag ANDs with the one before it, so a key blocked by any list stays
            // false through to the return.
            boolean needBlackLowMotion = TextUtils.isEmpty(FEATURE_LOW_MOTION_KEY_LIST) ? needBlackMotion
                    : needBlackMotion && !FEATURE_LOW_MOTION_KEY_LIST.contains(key) ? true : false;
            if (!TextUtils.isEmpty(FEATURE_BIG_DATA_KEY_LIST)) {
                boolean needBlackBigData = needBlackLowMotion && !FEATURE_BIG_DATA_KEY_LIST.contains(key) ? true : false;
                return needBlackBigData;
            } else {
                return needBlackLowMotion;
            }
        } else {
            return false;
        }

    }

    /**
     * Expiry for a key is chosen in this order: a non-zero configExpiredTime value; -1 for any key
     * containing "_waybill_"; 0 for the listed state and model keys; the motion default for raw
     * sensor keys; the non-motion default for everything else. A configured 0 counts as unset and
     * falls through. Empty or null keys get the non-motion default.
     */
    public static long getExpireSecond(String keyFeature) {
        if (!TextUtils.isEmpty(keyFeature)) {
            int extime = configExpiredTime(keyFeature);
            if (extime != 0) {
                return (long) extime;
            }

            if (keyFeature.contains("_waybill_")) {
                return -1;
            }

            switch (keyFeature) {
                case "_acc_x":
                case "_acc_y":
                case "_acc_z":
                case "_gravity_x":
                case "_gravity_y":
                case "_gravity_z":
                case "_gyroscope_x":
                case "_gyroscope_y":
                case "_gyroscope_z":
                case "_magneticfield_x":
                case "_magneticfield_y":
                case "_magneticfield_z":
                case "_rotation_vector":
                case "_rotation_degree":
                    return (long) expireMap.get("_motion_time");
                case "_iod_judge":
                case "_har_judge":
                case "_get_off_point":
                    // 1800 * 60 / 90 evaluates to 1200.
                    return 1800 * 60 / 90;
                case "_fetched_waybill_poi_ids":
                case "_waybill_ids":
                case "_acceptedWaybills":
                case "_fetchedWaybills":
                case "_inBackground":
                case "_brightScreen":
                case "_bluetoothState":
                case "_equipment_type":
                case "_equipment_brand":
                case "_os_version":
                case "_os_type":
                case "_app_type":
                case "_app_version":
                case "_rider_work_status":
                case "_rider_age":
                case "_rider_gender":
                case "_aoi":
                case "_bleModel":
                case "_drainage_bleModel":
                case "_drainage_poiAoiWifiModel":
                case "_drainage_poiWifiModel":
                case "_drainage_userWifiModel":
                case "_drainage_wifiPoiJudges":
                case "_drainage_wifiUserJudges":
                case "_poiAoi":
                case "_poiAoiWifiModel":
                case "_poiWifiModel":
                case "_userWifiModel":
                case "_wifiPoiJudges":
                case "_wifiUserJudges":
                case "_wifi_poi_in_out_list":
                case "_wifi_user_in_out_list":
                    return 0;
            }

            return (long) expireMap.get("_none_motion_expire_time");
        } else {
            return (long) expireMap.get("_none_motion_expire_time");
        }
    }

    /**
     * Stores an expiry value raised to at least 30, so 10 becomes 30 and 45 stays 45; only the
     * "_motion_time" and "_none_motion_expire_time" entries are ever read back, by
     * getExpireSecond.
     */
    public static void setExpireSecond(String key, int expiretime) {
        int valueRes = expiretime;
        if (valueRes < 30) {
            valueRes = 30;
        }

        expireMap.put(key, valueRes);
    }


    /**
     * Returns the first part of FEATURE_STORAGE_ENCRYPT_KEY_IV, as platform-default-charset bytes,
     * when the string splits into exactly two parts. String.split drops trailing empty parts, so
     * "abc," yields one part and falls back to sEncryptKey16.
     */
    public static byte[] getEncryptKey() {
        if (!TextUtils.isEmpty(FEATURE_STORAGE_ENCRYPT_KEY_IV)) {
            String[] encrytsrt = FEATURE_STORAGE_ENCRYPT_KEY_IV.split(",");
            if (encrytsrt.length == 2) {
                return encrytsrt[0].getBytes();
            }
        }
        return sEncryptKey16.getBytes();
    }

    /**
     * Parses the same string as getEncryptKey but returns the second part, falling back to
     * sEncryptIV16 for any shape other than two parts.
     */
    public static byte[] getEncryptIV() {
        if (!TextUtils.isEmpty(FEATURE_STORAGE_ENCRYPT_KEY_IV)) {
            String[] strres = FEATURE_STORAGE_ENCRYPT_KEY_IV.split(",");
            if (strres.length == 2) {
                return strres[1].getBytes();
            }
        }
        return sEncryptIV16.getBytes();
    }

    /**
     * Registers storage rules on the DataBlockConfigCenter singleton and returns it. With a
     * non-empty manager config, it registers each entry whose isPersistent is 1 and whose
     * persistent map is present. Encryption and compression are on when their values equal 1, and
     * memorySize is multiplied by 1024. Otherwise it registers each non-empty encrypt-list key
     * with encryption on, compression when the key is in sZipKey, and the default memory. Every
     * call registers again.
     */
    public static DataBlockConfigCenter getDataBlockConfig() {
        DataBlockConfigCenter configCenter = DataBlockConfigCenter.instance();
        if (FEAUTRE_MANAGER_CONFIG == null) {
            // Lazy load; while FEATURE_MANAGE_SWITCH is 0 the map stays null and the fallback
            // branch runs.
            initFeatureManagerConfig();
        }
        if (FEAUTRE_MANAGER_CONFIG != null && FEAUTRE_MANAGER_CONFIG.size() > 0) {
            for (Map.Entry<String, FeatureConfig.Config> item : FEAUTRE_MANAGER_CONFIG.entrySet()) {
                if (item == null || item.getValue() == null || item.getValue().isPersistent != 1) {
                    continue;
                }
                final ArrayMap<String, Integer> persistent = item.getValue().persistent;
                if (persistent != null) {
                    configCenter.register(new DataBlockConfigCenter.DataBlockConfig.Builder()
                            .setKey(item.getKey())
                            .setEncrypt(persistent.get("encryption") == 1)
                            .setZip(persistent.get("compression") == 1)
                            .setExpireTime(getExpireSecond(item.getKey()))
                            .setMaxMemory(persistent.get("memorySize") * 1024)
                            .build());
                }
            }
        } else {
            // A string of only commas splits to an empty array; the length check catches that and
            // keeps sEncryptKey.
            if (!TextUtils.isEmpty(FEATURE_STORAGE_ENCRYPT_KEY_LIST)) {
                String[] strres = FEATURE_STORAGE_ENCRYPT_KEY_LIST.split(",");
                if (strres.length > 0) {
                    sEncryptKey = strres;
                }
            }
            if (sEncryptKey != null && sEncryptKey.length > 0) {
                for (String key : sEncryptKey) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    configCenter.register(new DataBlockConfigCenter.DataBlockConfig.Builder()
                            .setKey(key)
                            .setEncrypt(true)
                            .setZip(sZipKey.contains(key))
                            .setExpireTime(getExpireSecond(key))
                            .setMaxMemory(sMaxDefaultMemory)
                            .build());
                }
            }
        }
        return configCenter;
    }


    /**
     * Resolves the class a stored value is read as. configClass is tried first, then name
     * patterns: "_waybill_ids" is a List, other "_waybill_" and "_client_layer" keys are String,
     * and the "_matrix_event_" prefix is DaBaiEvent. After that comes the per-key switch, with
     * Object for anything else. Only an empty or null key returns null.
     */
    public static Class<?> getFeatureType(String key) {
        if (!TextUtils.isEmpty(key)) {

            // configClass maps scalar names to primitive classes, so a configured "Float" yields
            // float.class while the switch below yields Float.class.
            Class res = configClass(key);
            if (res != null) {
                return res;
            }

            if ("_waybill_ids".equals(key)) {
                return List.class;
            }

            if (key.contains("_client_layer") || key.contains("_waybill_")) {
                return String.class;
            }

            if (key.startsWith("_matrix_event_")) {
                return AlgEvent.DaBaiEvent.class;
            }

            switch (key) {
                case "_acc_x":
                case "_acc_y":
                case "_acc_z":
                case "_gravity_x":
                case "_gravity_y":
                case "_gravity_z":
                case "_gyroscope_x":
                case "_gyroscope_y":
                case "_gyroscope_z":
                case "_magneticfield_x":
                case "_magneticfield_y":
                case "_magneticfield_z":
                case "_helmet_acc_x":
                case "_helmet_acc_y":
                case "_helmet_acc_z":
                case "_loc_accuracy":
                case "_latitude":
                case "_longitude":
                case "_iot_speed":
                case "_helmet_baro_pressure":
                case "_helmet_temperature":
                    return Float.class;
                case "_rotation_degree":
                    return float[].class;
                case "_rotation_vector":
                    return Object.class;
                case "_loc_source":
                case "_rider_work_status":
                case "_rider_gender":
                case "_rider_age":
                case "_app_type":
                case "_os_type":
                    return Integer.class;
                case "_iod_judge":
                case "_har_judge":
                case "_get_off_point":
                case "_os_version":
                case "_equipment_brand":
                case "_app_version":
                case "_wifiList":
                case "_equipment_type":
                    return String.class;
                case "_bleModel":
                case "_drainage_bleModel":
                    return List.class;
                case "_stepcounter":
                case "_brightness":
                case "_proximity":
                case "_pressure":
                case "_satellite_dop":
                    return Object[].class;
                case "_acceptedWaybills":
                case "_fetchedWaybills":
                    return String[].class;
                case "_satellite":
                    return float[][].class;
                case "_cell_tower":
                    return long[][].class;
                case "_fetched_waybill_poi_ids":
                    return JsonObject.class;
                case "_drainage_wifiUserJudges":
                case "_drainage_wifiPoiJudges":
                case "_poiAoiWifiModel":
                case "_drainage_poiAoiWifiModel":
                case "_poiAoi":
                case "_drainage_userWifiModel":
                case "_userWifiModel":
                case "_wifiUserJudges":
                case "_drainage_poiWifiModel":
                case "_wifiPoiJudges":
                case "_poiWifiModel":
                case "_wifi_poi_in_out_list":
                case "_wifi_user_in_out_list":
                    return Map.class;
                case "_inBackground":
                case "_brightScreen":
                case "_bluetoothState":
                    return Integer[].class;
            }
            return Object.class;
        } else {
            return null;
        }
    }

    /**
     * Loads the map first if needed; returns null when the switch is off, nothing is stored, or
     * the key has no entry.
     */
    public static FeatureConfig.Config getFeatureConfig(String featureKey) {
        if (FEAUTRE_MANAGER_CONFIG == null) {
            initFeatureManagerConfig();
        }
        if (FEAUTRE_MANAGER_CONFIG != null && FEAUTRE_MANAGER_CONFIG.get(featureKey) != null) {
            return FEAUTRE_MANAGER_CONFIG.get(featureKey);
        }
        return null;
    }


    /**
     * Loads FEAUTRE_MANAGER_CONFIG from DataBoard JSON only when FEATURE_MANAGE_SWITCH is
     * non-zero. An empty map is created first, so the field becomes non-null even when nothing is
     * stored, and later callers stop retrying until putFeatureManagerConfig replaces it.
     */
    private static void initFeatureManagerConfig() {
        if (FEATURE_MANAGE_SWITCH == 0) {
            return;
        }
        if (FEAUTRE_MANAGER_CONFIG == null) {
            FEAUTRE_MANAGER_CONFIG = new HashMap<>();
        }
        String info = DataBoard.getInstance().getString(SP_MATRIX_FEATURE_MANGER_STR_KEY, "");
        // Parsing replaces the map only while it is empty, so entries already present are not
        // overwritten by the stored copy.
        if (!TextUtils.isEmpty(info) && (FEAUTRE_MANAGER_CONFIG == null || FEAUTRE_MANAGER_CONFIG.size() == 0)) {
            Type type = new TypeToken<Map<String, FeatureConfig.Config>>() {
            }.getType();
            FEAUTRE_MANAGER_CONFIG = (Map<String, FeatureConfig.Config>) IotJson.fromJson(info, type);
        }
    }

    /**
     * Loads FEATURE_CONFIG_MAP from DataBoard when it is null or empty and leaves it non-null
     * afterwards; putKVLocalConfig needs this to have run, because it uses the map without a null
     * check.
     */
    public static void initKVLocalConfig() {
        String kvInfo = DataBoard.getInstance().getString(SP_KV_TYPE_STR_KEY, "");
        if (!TextUtils.isEmpty(kvInfo) && (FEATURE_CONFIG_MAP == null || FEATURE_CONFIG_MAP.size() == 0)) {
            Type type = new TypeToken<ConcurrentHashMap<String, String>>() {
            }.getType();
            FEATURE_CONFIG_MAP = (ConcurrentHashMap<String, String>) IotJson.fromJson(kvInfo, type);
        }

        if (FEATURE_CONFIG_MAP == null) {
            FEATURE_CONFIG_MAP = new ConcurrentHashMap<>();
        }
    }

    /**
     * Replaces the manager config and persists it as JSON. Passing null clears it in memory only,
     * so the next lookup reloads the stored JSON when the switch is on.
     */
    public static void putFeatureManagerConfig(HashMap<String, FeatureConfig.Config> map) {
        MatrixKVConfig.FEAUTRE_MANAGER_CONFIG = map;
        if (null != MatrixKVConfig.FEAUTRE_MANAGER_CONFIG) {
            DataBoard.getInstance().putData(SP_MATRIX_FEATURE_MANGER_STR_KEY,
                    IotJson.toJson(FEAUTRE_MANAGER_CONFIG));
        }
    }

    /**
     * The first time a key is seen, records the value's runtime class name and timeStamp as
     * "className,timeStamp", then rewrites the whole map to DataBoard. Later calls for the same
     * key change nothing. For example, key "_latitude" with a Float and timeStamp 123 stores
     * "java.lang.Float,123". Empty keys and null values are ignored.
     */
    public void putKVLocalConfig(String key, Object value, long timeStamp) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if (FEATURE_CONFIG_MAP.get(key) == null) {
                String classType = value.getClass().getName();
                FEATURE_CONFIG_MAP.put(key, classType + "," + timeStamp);
                DataBoard.getInstance().putData(SP_KV_TYPE_STR_KEY, IotJson.toJson(FEATURE_CONFIG_MAP));
            }
        }
    }

    /**
     * Looks up the type in priority order: FEATURE_CLASS_CONFIG, then the manager entry's dataType
     * "writeType", both mapped through the name switch. Any name the switch does not know,
     * including the initial empty string, falls through to the class name stored in
     * FEATURE_CONFIG_MAP, loaded via Class.forName. Returns null when nothing resolves or the key
     * is empty.
     */
    public static Class<?> configClass(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (FEAUTRE_MANAGER_CONFIG == null) {
                initFeatureManagerConfig();
            }
            String classtype = "";
            if (FEAUTRE_MANAGER_CONFIG != null && FEAUTRE_MANAGER_CONFIG.get(key) != null) {
                FeatureConfig.Config config = FEAUTRE_MANAGER_CONFIG.get(key);
                if (config != null && config.dataType != null) {
                    classtype = config.dataType.get("writeType");
                }
            }

            if (FEATURE_CLASS_CONFIG != null && FEATURE_CLASS_CONFIG.containsKey(key)) {
                classtype = FEATURE_CLASS_CONFIG.get(key);
            }

            // A switch on a null String throws, and classtype is null when writeType is absent or
            // the override value is null.
            if (classtype != null) {
                switch (classtype) {
                    case "byte":
                        return byte.class;
                    case "double":
                    case "Double":
                        return double.class;
                    case "Float":
                    case "float":
                        return float.class;
                    case "int":
                    case "Integer":
                        return int.class;
                    case "long":
                    case "Long":
                        return long.class;
                    case "string":
                    case "String":
                        return String.class;
                    case "int[]":
                        return int[].class;
                    case "float[]":
                        return float[].class;
                    case "double[]":
                        return double[].class;
                    case "String[]":
                        return String[].class;
                    case "Object[]":
                        return Object[].class;
                    case "int[][]":
                        return int[][].class;
                    case "float[][]":
                        return float[][].class;
                    case "double[][]":
                        return double[][].class;
                    case "String[][]":
                        return String[][].class;
                    case "Object[][]":
                        return Object[][].class;
                    case "Object":
                        return Object.class;
                }
            }

            if (FEATURE_CONFIG_MAP == null) {
                initKVLocalConfig();
            }
            if (FEATURE_CONFIG_MAP != null && FEATURE_CONFIG_MAP.size() > 0) {
                String res = FEATURE_CONFIG_MAP.get(key);
                if (!TextUtils.isEmpty(res)) {
                    try {
                        // The entry has the "className,number" format written by putKVLocalConfig;
                        // a class that cannot be loaded is logged and the method returns null.
                        String[] resarr = res.split(",");
                        if (resarr != null && resarr.length == 2) {
                            return Class.forName(resarr[0]);
                        }
                    } catch (Throwable e) {
                        LogUtils.et("Matrix_Feature", e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks up expiry in priority order: the manager entry's produceRule "clearPeriod", the
     * FEATURE_CONFIG override, then the second comma field of the FEATURE_CONFIG_MAP entry parsed
     * as an int. Returns 0 when none applies, which getExpireSecond reads as unset.
     */
    public static int configExpiredTime(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (FEAUTRE_MANAGER_CONFIG == null) {
                initFeatureManagerConfig();
            }
            if (FEAUTRE_MANAGER_CONFIG != null && FEAUTRE_MANAGER_CONFIG.get(key) != null) {
                FeatureConfig.Config config = FEAUTRE_MANAGER_CONFIG.get(key);
                if (config != null && config.produceRule != null) {
                    final ArrayMap<String, Integer> produceRule = config.produceRule;
                    return produceRule.get("clearPeriod");
                }
            }

            if (FEATURE_CONFIG != null && FEATURE_CONFIG.size() > 0) {
                if (FEATURE_CONFIG.containsKey(key)) {
                    return FEATURE_CONFIG.get(key);
                }
            }

            if (FEATURE_CONFIG_MAP == null) {
                initKVLocalConfig();
            }

            if (FEATURE_CONFIG_MAP != null && FEATURE_CONFIG_MAP.size() > 0) {
                String res = FEATURE_CONFIG_MAP.get(key);
                if (!TextUtils.isEmpty(res)) {
                    try {
                        String[] resarr = res.split(",");
                        if (resarr.length == 2) {
                            // This field holds the number putKVLocalConfig stored as timeStamp; a
                            // value outside int range throws NumberFormatException, which is
                            // logged, and the method returns 0.
                            return Integer.parseInt(resarr[1]);
                        }
                    } catch (Throwable e) {
                        LogUtils.et("Matrix_Feature", e);
                    }
                }
            }
            return 0;
        }
        return 0;
    }
}
