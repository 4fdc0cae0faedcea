/*
 * Builds the flat record that the low-frequency tracker reports, combining the latest sensor
 * readings with device state, location, cell tower and satellite data, and user activity. from()
 * walks the reading map, copies the first measured value of each known sensor into a string field,
 * and can cache the full reading as a FeatureManager feature. Device state, location, cell and
 * satellite fields are filled inside that loop, so they stay at their defaults when the map is
 * empty. Activity info is copied afterwards and cached as a feature whenever it is non-null.
 */
package com.meituan.banma.matrix.collect.sensor;

import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.collect.celltower.CellTowerTracker;
import com.meituan.banma.matrix.collect.satellite.SatelliteTracker;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.utils.SystemUtils;

@Keep
public class SensorReportBean {

    public double latitude;
    public double longitude;
    public double gpsSpeed;
    public double locAccuracy;
    public int locSource;        //定位来源 1 gps 2 其他
    public String satellite;
    public long time;
    public String stepcounter;
    public String pressure;
    public String proximityValue;
    public String brightness;
    public int bluetoothState;  // 蓝牙
    public int appForeground;   // app 是否在前台
    public int screenOn;
    public int unlock;
    public int activity_type;  // 当前行为信息
    public int activity_confidence;// 当前行为分类置信度
    public long activity_time; // 当前行为记录时间戳
    public String cellTower;

    /**
     * Fields stay 0 until LowFrequencySensorTracker.setActivityInfo fills them.
     */
    public static class ActivityInfo {
        public int activityType = 0;       // 当前行为信息
        public int activityConfidence = 0; // 当前行为分类置信度
        public long activityTime = 0;      // 当前行为记录时间戳
    }

    /**
     * A null bean is replaced with a new one. If there is no current location, the location fields
     * stay 0. locSource is 1 only for the GPS provider and 2 for any other.
     */
    private static SensorReportBean addLocationInfo(SensorReportBean bean) {
        if (bean == null) {
            bean = new SensorReportBean();
        }
        Location location = Matrix.getInstance().currentLocation();
        if (location != null) {
            bean.latitude = location.getLatitude();
            bean.longitude = location.getLongitude();
            bean.locAccuracy = location.getAccuracy();
            bean.gpsSpeed = location.getSpeed();
            bean.locSource = TextUtils.equals(location.getProvider(), LocationManager.GPS_PROVIDER) ? 1 : 2;
        }
        return bean;
    }

    /**
     * For a light reading of {2.0, 120.5}, brightness becomes "120.5". A reading shorter than two
     * entries gives "". Sensor types outside the four cases leave feature null, so they are
     * neither copied nor cached.
     */
    public static SensorReportBean from(SparseArray<float[]> sensorData, ActivityInfo activityInfo, boolean featureSwitchOn, long featureExpireTime) {
        SensorReportBean bean = new SensorReportBean();
        bean.time = AppClock.currentTimeMillis();
        for (int i = 0; i < sensorData.size(); i++) {
            int sensorType = sensorData.keyAt(i);
            float[] values = sensorData.get(sensorType);
            String feature = null;
            // 为了处理空的情况 保证上报不会有问题
            switch (sensorType) {
                case Sensor.TYPE_STEP_COUNTER:
                    // Index 1 is read because index 0 holds the accuracy stored by
                    // extractSensorInfo.
                    bean.stepcounter = values == null || values.length < 2 ? "" : String.valueOf(values[1]);
                    feature = "_stepcounter";
                    break;
                case Sensor.TYPE_PRESSURE:
                    bean.pressure = values == null || values.length < 2 ? "" : String.valueOf(values[1]);
                    feature = "_pressure";
                    break;
                case Sensor.TYPE_PROXIMITY:
                    bean.proximityValue = values == null || values.length < 2 ? "" : String.valueOf(values[1]);
                    feature = "_proximity";
                    break;
                case Sensor.TYPE_LIGHT:
                    bean.brightness = values == null || values.length < 2 ? "" : String.valueOf(values[1]);
                    feature = "_brightness";
                    break;
            }
            // Caches the whole reading, accuracy included, only for the four known sensors and
            // only when the feature switch is on.
            if (!TextUtils.isEmpty(feature) && featureSwitchOn) {
                FeatureManager.getInstance().cacheNewFeature(feature, toObjectArray(values), featureExpireTime);
            }
            // These fields are rewritten on every loop pass with the same sources; 1 means enabled
            // or on, 2 means disabled or off.
            bean.bluetoothState = BleTracker.getInstance().isBluetoothEnable() ? 1 : 2;
            bean.appForeground = Matrix.getInstance().config().appState();
            bean.screenOn = SystemUtils.isScreenOn(MatrixBaseInit.appContext()) ? 1 : 2;
            // bean is non-null here, so addLocationInfo fills and returns the same object.
            bean = addLocationInfo(bean);

            if (CellTowerTracker.getInstance().mCollectConfig.reportSwitchOn()) {
                bean.cellTower = IotJson.toJson(CellTowerTracker.getInstance().getCellTowerInfoList());
            }
            if (SatelliteTracker.getInstance().mCollectConfig.reportSwitchOn()) {
                bean.satellite = IotJson.toJson(SatelliteTracker.getInstance().getSatelliteInfo());
            }
        }

        // 设置行为信息
        if (activityInfo != null) {
            bean.activity_type = activityInfo.activityType;
            bean.activity_confidence = activityInfo.activityConfidence;
            bean.activity_time = activityInfo.activityTime;
            // Cached whether or not featureSwitchOn is set.
            FeatureManager.getInstance().cacheNewFeature("_activityType", Integer.valueOf(bean.activity_type), featureExpireTime);
        }


        return bean;
    }

    /**
     * Returns an empty array for null or empty input.
     */
    private static Object[] toObjectArray(float[] values) {
        if (values == null || values.length <= 0) {
            return new Object[0];
        }
        Object[] objects = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            if (Float.isNaN(values[i]) || Float.isInfinite(values[i])) {
                // NaN and infinite values are zeroed in the passed array itself; from() passes the
                // array stored in mSensorData, so the tracker's stored reading changes too. For
                // example, {1.0, NaN} becomes {1.0, 0.0}.
                values[i] = 0;
            }
            objects[i] = values[i];
        }
        return objects;
    }
}
