/*
 * Central vocabulary of feature keys and small int codes used across the feature code. String
 * constants name each feature as it is stored and looked up, and source-only annotations let lint
 * limit parameters to those sets. Two static helpers classify a key by sampling rate and by which
 * key holds its timestamp. The twelve phone motion axes (accelerometer, gyroscope, magnetic field
 * and gravity) are the one group that both helpers single out. Nothing here holds state;
 * FeatureManager imports these constants statically.
 */
package com.meituan.banma.matrix.feature;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FeatureDefine {

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({FEATURE_CELL_TOWER, FEATURE_WIFI_USER_JUDGES, FEATURE_WIFI_POI_JUDGES, FEATURE_APP_TYPE, FEATURE_APP_VERSION, FEATURE_MOTION_TIME, FEATURE_NONE_MOTION_EXPIRE_TIME,
            FEATURE_CLIENT_LAYER, FEATURE_WIFI_LIST, FEATURE_LOC_TIME, FEATURE_LOC_SPEED, FEATURE_LOC_LATITUDE,
            FEATURE_LOC_LONGITUDE, FEATURE_FETCHED_WAYBILLS, FEATURE_EQUIPMENT_BRAND, FEATURE_EQUIPMENT_TYPE, FEATURE_RIDER_WORK_STATUS,
            FEATURE_RIDER_GENDER, FEATURE_RIDER_AGE, FEATURE_OS_TYPE, FEATURE_OS_VERSION,
            FEATURE_FETCHED_WAYBILL_POI_IDS, FEATURE_IN_BACKGROUND, FEATURE_ACCEPTED_WAYBILLS,
            FEATURE_ARRIVE_MALL, FEATURE_LEAVE_MALL, FEATURE_SDK_VERSION, FEATURE_LOC_SOURCE,
            FEATURE_ACC_X, FEATURE_ACC_Y, FEATURE_ACC_Z, FEATURE_GYROSCOPE_X, FEATURE_GYROSCOPE_Y, FEATURE_GYROSCOPE_Z,
            FEATURE_MAGNETICFIELD_X, FEATURE_MAGNETICFIELD_Y, FEATURE_MAGNETICFIELD_Z, FEATURE_GRAVITY_X, FEATURE_GRAVITY_Y,
            FEATURE_GRAVITY_Z, FEATURE_LOC_ACCURACY, FEATURE_SATELLITE, FEATURE_SATELLITE_DOP, FEATURE_ACTIVITY_TYPE, FEATURE_BLE_MODEL, FEATURE_BLUETOOTH_STATE, FEATURE_IOD_JUDGE,
            FEATURE_HAR_JUDGE, FEATURE_WAYBILL_IDS, FEATURE_WIFI_USER_IN_OUT_LIST, FEATURE_WIFI_POI_IN_OUT_LIST, FEATURE_USER_WIFI_MODEL, FEATURE_POI_WIFI_MODEL, FEATURE_DRAINAGE_WIFI_USER_JUDGES,
            FEATURE_DRAINAGE_WIFI_POI_JUDGES, FEATURE_DRAINAGE_USER_WIFI_MODEL, FEATURE_DRAINAGE_POI_WIFI_MODEL, FEATURE_DRAINAGE_BLE_MODEL,
            FEATURE_STEPCOUNTER, FEATURE_PROXIMITY, FEATURE_ROTATION_DEGREE, FEATURE_BRIGHTNESS, FEATURE_PRESSURE,
            FEATURE_DRAINAGE_POI_AOI_WIFI_MODEL, FEATURE_POI_AOI_WIFI_MODEL, FEATURE_POI_AOI, FEATURE_AOI,
            FEATURE_HELMET_STATE, FEATURE_HELMET_BATTERY_LEVEL, FEATURE_HELMET_HEAD_LIGHT, FEATURE_HELMET_TAIL_LIGHT, FEATURE_HELMET_BARO_PRESSURE,
            FEATURE_HELMET_TEMPERATURE, FEATURE_HELMET_ACC_X, FEATURE_HELMET_ACC_Y, FEATURE_HELMET_ACC_Z, FEATURE_HELMET_LIGHT_SENSATION, FEATURE_HELMET_PHOTOELECTRIC, FEATURE_HELMET_TIME,
            FEATURE_BRIGHT_SCREEN})
    public @interface FeatureKey {
    }

    /**
     * FEATURE_HIGHT_FREQUENCY is 1 and FEATURE_LOW_FREQUENCY is 2, so the smaller code means the
     * higher rate. Treat these as labels, not as numbers to compare.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FEATURE_LOW_FREQUENCY, FEATURE_HIGHT_FREQUENCY})
    public @interface FREQUENCY {
    }

    /**
     * These values overlap with the other int groups (FEATURE_PROXY and FEATURE_HIGHT_FREQUENCY
     * are both 1), so a bare int does not tell which group it came from.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FEATURE_REAL, FEATURE_PROXY})
    public @interface SourceType {
    }

    /**
     * FeatureManager checks only for FEATURE_GET_BY_TIME and sends every other value, not just
     * FEATURE_GET_BY_COUNT, down the by-count path.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FEATURE_GET_BY_TIME, FEATURE_GET_BY_COUNT})
    public @interface GetType {
    }

    public static final String FEATURE_UNKNOWN = "_feature_unkown";
    /**
     * FeatureManager persists and restores data under the string values, not the constant names.
     * Changing a value leaves data already stored under the old string unmatched on recovery.
     */
    public static final String FEATURE_APP_TYPE = "_app_type";
    public static final String FEATURE_APP_VERSION = "_app_version";
    public static final String FEATURE_CELL_TOWER = "_cell_tower";
    public static final String FEATURE_CLIENT_LAYER = "_client_layer";
    public static final String FEATURE_WIFI_LIST = "_wifiList";
    public static final String FEATURE_LOC_TIME = "_loc_time";
    public static final String FEATURE_LOC_SPEED = "_iot_speed";
    public static final String FEATURE_LOC_LATITUDE = "_latitude";
    public static final String FEATURE_LOC_LONGITUDE = "_longitude";
    public static final String FEATURE_FETCHED_WAYBILLS = "_fetchedWaybills";
    public static final String FEATURE_EQUIPMENT_BRAND = "_equipment_brand";
    public static final String FEATURE_EQUIPMENT_TYPE = "_equipment_type";
    public static final String FEATURE_RIDER_WORK_STATUS = "_rider_work_status";
    public static final String FEATURE_RIDER_GENDER = "_rider_gender";
    public static final String FEATURE_RIDER_AGE = "_rider_age";
    public static final String FEATURE_OS_TYPE = "_os_type";
    public static final String FEATURE_OS_VERSION = "_os_version";
    public static final String FEATURE_FETCHED_WAYBILL_POI_IDS = "_fetched_waybill_poi_ids";
    public static final String FEATURE_ACCEPTED_WAYBILLS = "_acceptedWaybills";
    public static final String FEATURE_ARRIVE_MALL = "_arrive_mall";
    public static final String FEATURE_LEAVE_MALL = "_leave_mall";
    public static final String FEATURE_SDK_VERSION = "_sdk_version";
    public static final String FEATURE_LOC_SOURCE = "_loc_source";
    public static final String FEATURE_IN_BACKGROUND = "_inBackground";
    public static final String FEATURE_ACC_X = "_acc_x";
    public static final String FEATURE_ACC_Y = "_acc_y";
    public static final String FEATURE_ACC_Z = "_acc_z";
    public static final String FEATURE_GYROSCOPE_X = "_gyroscope_x";
    public static final String FEATURE_GYROSCOPE_Y = "_gyroscope_y";
    public static final String FEATURE_GYROSCOPE_Z = "_gyroscope_z";
    public static final String FEATURE_MAGNETICFIELD_X = "_magneticfield_x";
    public static final String FEATURE_MAGNETICFIELD_Y = "_magneticfield_y";
    public static final String FEATURE_MAGNETICFIELD_Z = "_magneticfield_z";
    public static final String FEATURE_GRAVITY_X = "_gravity_x";
    public static final String FEATURE_GRAVITY_Y = "_gravity_y";
    public static final String FEATURE_GRAVITY_Z = "_gravity_z";
    /**
     * Also the shared timestamp key that parseFeatureTime returns for all twelve motion axes.
     * FeatureManager registers an expiry under it at startup.
     */
    public static final String FEATURE_MOTION_TIME = "_motion_time";
    /**
     * FeatureManager uses this as the key for registering the non-motion expiry, next to
     * FEATURE_MOTION_TIME.
     */
    public static final String FEATURE_NONE_MOTION_EXPIRE_TIME = "_none_motion_expire_time";
    public static final String FEATURE_LOC_ACCURACY = "_loc_accuracy";
    public static final String FEATURE_SATELLITE = "_satellite";
    public static final String FEATURE_SATELLITE_DOP = "_satellite_dop";
    public static final String FEATURE_ACTIVITY_TYPE = "_activityType";
    public static final String FEATURE_BLE_MODEL = "_bleModel";
    public static final String FEATURE_BLUETOOTH_STATE = "_bluetoothState";
    public static final String FEATURE_IOD_JUDGE = "_iod_judge";
    public static final String FEATURE_HAR_JUDGE = "_har_judge";
    public static final String FEATURE_WAYBILL_IDS = "_waybill_ids";
    public static final String FEATURE_WIFI_USER_IN_OUT_LIST = "_wifi_user_in_out_list";
    public static final String FEATURE_WIFI_POI_IN_OUT_LIST = "_wifi_poi_in_out_list";
    public static final String FEATURE_USER_WIFI_MODEL = "_userWifiModel";
    public static final String FEATURE_POI_WIFI_MODEL = "_poiWifiModel";
    public static final String FEATURE_WIFI_USER_JUDGES = "_wifiUserJudges";
    public static final String FEATURE_WIFI_POI_JUDGES = "_wifiPoiJudges";
    public static final String FEATURE_DRAINAGE_WIFI_USER_JUDGES = "_drainage_wifiUserJudges";
    public static final String FEATURE_DRAINAGE_WIFI_POI_JUDGES = "_drainage_wifiPoiJudges";
    public static final String FEATURE_DRAINAGE_USER_WIFI_MODEL = "_drainage_userWifiModel";
    public static final String FEATURE_DRAINAGE_POI_WIFI_MODEL = "_drainage_poiWifiModel";
    public static final String FEATURE_DRAINAGE_BLE_MODEL = "_drainage_bleModel";
    public static final String FEATURE_STEPCOUNTER = "_stepcounter";
    public static final String FEATURE_PROXIMITY = "_proximity";
    public static final String FEATURE_BRIGHT_SCREEN = "_brightScreen";
    public static final String FEATURE_BRIGHTNESS = "_brightness";
    public static final String FEATURE_PRESSURE = "_pressure";
    public static final String FEATURE_ROTATION_DEGREE = "_rotation_degree";
    public static final String FEATURE_DRAINAGE_POI_AOI_WIFI_MODEL = "_drainage_poiAoiWifiModel";
    public static final String FEATURE_POI_AOI_WIFI_MODEL = "_poiAoiWifiModel";
    public static final String FEATURE_POI_AOI = "_poiAoi";
    public static final String FEATURE_AOI = "_aoi";

    /**
     * FeatureManager.cacheHelmetFeature writes this group together, one value per key per call.
     */
    public static final String FEATURE_HELMET_STATE = "_helmet_state";
    public static final String FEATURE_HELMET_BATTERY_LEVEL = "_helmet_battery_level";
    public static final String FEATURE_HELMET_HEAD_LIGHT = "_helmet_headlight";
    public static final String FEATURE_HELMET_TAIL_LIGHT = "_helmet_taillight";
    public static final String FEATURE_HELMET_BARO_PRESSURE = "_helmet_baro_pressure";
    public static final String FEATURE_HELMET_TEMPERATURE = "_helmet_temperature";
    public static final String FEATURE_HELMET_ACC_X = "_helmet_acc_x";
    public static final String FEATURE_HELMET_ACC_Y = "_helmet_acc_y";
    public static final String FEATURE_HELMET_ACC_Z = "_helmet_acc_z";
    public static final String FEATURE_HELMET_LIGHT_SENSATION = "_helmet_light_sensation";
    public static final String FEATURE_HELMET_PHOTOELECTRIC = "_helmet_photoelectric";
    /**
     * Holds the seconds timestamp that cacheHelmetFeature takes once for each batch of helmet
     * values.
     */
    public static final String FEATURE_HELMET_TIME = "_helmet_info_timestamp";

    /**
     * A prefix string that is not itself in the FeatureKey list.
     */
    public static final String MATRIX_EVENT_PREFIX="_matrix_event_";

    public static final int FEATURE_LOW_FREQUENCY = 2;
    public static final int FEATURE_HIGHT_FREQUENCY = 1;
    public static final int FEATURE_REAL = 0;
    public static final int FEATURE_PROXY = 1;
    public static final int FEATURE_GET_BY_TIME = 1;
    public static final int FEATURE_GET_BY_COUNT = 2;


    /**
     * Returns FEATURE_HIGHT_FREQUENCY for the twelve motion axes and FEATURE_LOW_FREQUENCY for
     * everything else, unknown keys included; for example, _gyroscope_y gives 1 and _latitude
     * gives 2. A null key throws NullPointerException, because a String switch calls hashCode on
     * it.
     */
    @FREQUENCY
    public static int getFrequency(@FeatureKey String key) {
        switch (key) {
            case FEATURE_ACC_X:
            case FEATURE_ACC_Y:
            case FEATURE_ACC_Z:
            case FEATURE_GYROSCOPE_X:
            case FEATURE_GYROSCOPE_Y:
            case FEATURE_GYROSCOPE_Z:
            case FEATURE_MAGNETICFIELD_X:
            case FEATURE_MAGNETICFIELD_Y:
            case FEATURE_MAGNETICFIELD_Z:
            case FEATURE_GRAVITY_X:
            case FEATURE_GRAVITY_Y:
            case FEATURE_GRAVITY_Z:
                return FEATURE_HIGHT_FREQUENCY;
            default:
                return FEATURE_LOW_FREQUENCY;
        }
    }

    /**
     * Maps a key to the key that stores its timestamp. Motion axes all share FEATURE_MOTION_TIME,
     * while any other key, known or not, gets "_time" appended, so _latitude becomes
     * _latitude_time. As with getFrequency, a null key throws.
     */
    public static String parseFeatureTime(@FeatureKey String key) {
        switch (key) {
            case FEATURE_ACC_X:
            case FEATURE_ACC_Y:
            case FEATURE_ACC_Z:
            case FEATURE_GYROSCOPE_X:
            case FEATURE_GYROSCOPE_Y:
            case FEATURE_GYROSCOPE_Z:
            case FEATURE_MAGNETICFIELD_X:
            case FEATURE_MAGNETICFIELD_Y:
            case FEATURE_MAGNETICFIELD_Z:
            case FEATURE_GRAVITY_X:
            case FEATURE_GRAVITY_Y:
            case FEATURE_GRAVITY_Z:
                return FEATURE_MOTION_TIME;
        }
        // The switch has no default, so every non-motion key falls through to here.
        return key + "_time";
    }

}
