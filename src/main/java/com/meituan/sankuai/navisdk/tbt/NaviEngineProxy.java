/*
 * Forwards every NaviEngine call to one engine taken from NativeNaviEngine.getInstance() when the
 * proxy is built, and adds statistic logging around those calls. Callers reach it through
 * getInstance(), which lazily creates one shared proxy; the wrapped engine field is final, so it
 * is never replaced afterwards. Each method checks that engine for null. If it exists, the method
 * forwards the arguments; if not, it uploads a "naviEngine is null" line and drops the call,
 * returning null or false where a result is expected. Most methods also log their call first, and
 * init and getNaviConfig log their result. setRoadNetRequestEnable is the one method that changes
 * an argument before forwarding.
 */
package com.meituan.sankuai.navisdk.tbt;

import android.content.Context;

import com.meituan.sankuai.map.navi.naviengine.LocationObserver;
import com.meituan.sankuai.map.navi.naviengine.NativeNaviEngine;
import com.meituan.sankuai.map.navi.naviengine.NaviConfig;
import com.meituan.sankuai.map.navi.naviengine.NaviEngine;
import com.meituan.sankuai.map.navi.naviengine.NaviInitListener;
import com.meituan.sankuai.map.navi.naviengine.PosEngineLogCallback;
import com.meituan.sankuai.map.navi.naviengine.PvaLocationObserver;
import com.meituan.sankuai.map.navi.naviengine.model.TraceInfo;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.utils.JsonUtils2;

import java.util.Map;

/*
 * @Description 导航引擎统一代理
 */
public final class NaviEngineProxy implements NaviEngine {

    /**
     * 导航引擎单例
     */
    public static volatile NaviEngineProxy instance;

    /**
     * 导航引擎实例
     */
    public final NaviEngine naviEngine;

    /**
     * Because naviEngine is final, the constructor is the only place the engine is bound. If
     * NativeNaviEngine.getInstance() returns null here, this proxy stays on the null-logging
     * branch of every method for its whole life.
     */
    public NaviEngineProxy() {
        naviEngine = NativeNaviEngine.getInstance();
    }

    /**
     * @return 导航引擎单例
     */
    public static NaviEngineProxy getInstance() {
        // Double-checked locking. The unsynchronized first read lets calls after creation skip the
        // lock. The second read inside the lock stops two threads that both saw null from each
        // building a proxy. The volatile field makes the fully constructed proxy visible to other
        // threads.
        if (instance == null) {
            synchronized (NaviEngineProxy.class) {
                if (instance == null) {
                    instance = new NaviEngineProxy();
                }
            }
        }
        return instance;
    }

    /**
     * 加速度计数据
     */
    @Override
    public void SetAccelerometerData(float AccelerationX, float AccelerationY, float AccelerationZ, float SensorX, float SensorY, float SensorZ, int Accuracy, int Status, long tickCount, long localTickCount, int sensorZType) {

        // This guard pattern repeats in each forwarding method. It forwards when the engine
        // exists, and otherwise uploads one line naming the method. The data is then dropped, not
        // queued.
        if (naviEngine != null) {
            // All eleven values are passed by position in the order received, with no scaling or
            // validation in the proxy.
            naviEngine.SetAccelerometerData(AccelerationX, AccelerationY, AccelerationZ, SensorX, SensorY, SensorZ, Accuracy, Status, tickCount, localTickCount, sensorZType);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetAccelerometerData: naviEngine is null");
        }

    }

    /**
     * 气压数据
     */
    @Override
    public void SetBarometerData(float pressure, long tickCount, long LocalTickCount) {

        // Every barometer reading is logged with its arguments before forwarding, so one line is
        // uploaded per call even with a working engine. A call with no engine uploads two lines:
        // this one and the null notice.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetBarometerData() called with: pressure = [" + pressure + "], tickTime = [" + tickCount + "], LocalTickTime = [" + LocalTickCount + "]");

        if (naviEngine != null) {
            naviEngine.SetBarometerData(pressure, tickCount, LocalTickCount);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetBarometerData: naviEngine is null");
        }

    }

    /**
     * The cloud switch string passes through as given. Because the log uses string concatenation,
     * a null cloudValue shows up as "null" in the log text rather than failing.
     */
    @Override
    public void SetCloudSwitch(String cloudValue) {

        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetCloudSwitch() called with: cloudValue = [" + cloudValue + "]");

        if (naviEngine != null) {
            naviEngine.SetCloudSwitch(cloudValue);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetCloudSwitch: naviEngine is null");
        }

    }

    /**
     * 欧拉角数据
     */
    @Override
    public void SetEulerAngleData(float Pitch, float Yaw, float Roll, int Accuracy, int Status, long tickCount, long localTickCount) {

        // Unlike the barometer path, Euler angles get no argument log, so only the null-engine
        // case leaves a trace.
        if (naviEngine != null) {
            naviEngine.SetEulerAngleData(Pitch, Yaw, Roll, Accuracy, Status, tickCount, localTickCount);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetEulerAngleData: naviEngine is null");
        }
    }

    /**
     * GPS GSV数据
     */
    @Override
    public void SetGPGSVData(int SatelliteCount, float[] AzimuthDegrees, float[] CarrierFrequencyHz, float[] CnoDbHz, int[] ConstellationType, float[] ElevationDegrees, int[] getSvid, boolean[] usedInFix, long tickTime, long localTickTime) {

        // For each of the seven arrays, the log checks for null first and writes "null" in its
        // place. Otherwise it hands the array's length and the " elements" suffix to appendNumber,
        // so array contents never enter the log. SatelliteCount and the two tick times are written
        // as plain numbers.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetGPGSVData() called with: SatelliteCount = [" + SatelliteCount + "], AzimuthDegrees = [" + (AzimuthDegrees != null ? android.support.v4.media.NumberText.appendNumber(new StringBuilder(), " elements", AzimuthDegrees.length) : "null") + "], CarrierFrequencyHz = [" + (CarrierFrequencyHz != null ? android.support.v4.media.NumberText.appendNumber(new StringBuilder(), " elements", CarrierFrequencyHz.length) : "null") + "], CnoDbHz = [" + (CnoDbHz != null ? android.support.v4.media.NumberText.appendNumber(new StringBuilder(), " elements", CnoDbHz.length) : "null") + "], ConstellationType = [" + (ConstellationType != null ? android.support.v4.media.NumberText.appendNumber(new StringBuilder(), " elements", ConstellationType.length) : "null") + "], ElevationDegrees = [" + (ElevationDegrees != null ? android.support.v4.media.NumberText.appendNumber(new StringBuilder(), " elements", ElevationDegrees.length) : "null") + "], getSvid = [" + (getSvid != null ? android.support.v4.media.NumberText.appendNumber(new StringBuilder(), " elements", getSvid.length) : "null") + "], usedInFix = [" + (usedInFix != null ? android.support.v4.media.NumberText.appendNumber(new StringBuilder(), " elements", usedInFix.length) : "null") + "], tickTime = [" + tickTime + "], LocalTickTime = [" + localTickTime + "]");

        // The proxy passes the same array references it received and does not copy them itself.
        if (naviEngine != null) {
            naviEngine.SetGPGSVData(SatelliteCount, AzimuthDegrees, CarrierFrequencyHz, CnoDbHz, ConstellationType, ElevationDegrees, getSvid, usedInFix, tickTime, localTickTime);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetGPGSVData: naviEngine is null");
        }

    }

    /**
     * 重力数据
     */
    @Override
    public void SetGravityData(float SensorX, float SensorY, float SensorZ, long tickCount, long localTickCount) {

        // The log uses labels that differ from the parameter names: SensorX, SensorY and SensorZ
        // appear as x, y and z, and the tick counts as tickTime and LocalTickTime. Search uploaded
        // logs by those labels.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetGravityData() called with: x = [" + SensorX + "], y = [" + SensorY + "], z = [" + SensorZ + "], tickTime = [" + tickCount + "], LocalTickTime = [" + localTickCount + "]");

        if (naviEngine != null) {
            naviEngine.SetGravityData(SensorX, SensorY, SensorZ, tickCount, localTickCount);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetGravityData: naviEngine is null");
        }

    }

    /**
     * 陀螺仪数据
     */
    @Override
    public void SetGyroData(float AccelerationX, float AccelerationY, float AccelerationZ, float SensorX, float SensorY, float SensorZ, int Accuracy, int Status, long tickCount, long localTickCount, int sensorZType) {

        // The gyro signature mirrors the accelerometer one, including parameters named
        // AccelerationX to AccelerationZ. All eleven are forwarded by position unchanged.
        if (naviEngine != null) {
            naviEngine.SetGyroData(AccelerationX, AccelerationY, AccelerationZ, SensorX, SensorY, SensorZ, Accuracy, Status, tickCount, localTickCount, sensorZType);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetGyroData: naviEngine is null");
        }

    }

    /**
     * 光强数据
     */
    @Override
    public void SetLightData(float lux, long tickCount, long localTickCount) {

        // The light value is forwarded with no argument log; only a missing engine is reported.
        if (naviEngine != null) {
            naviEngine.SetLightData(lux, tickCount, localTickCount);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetLightData: naviEngine is null");
        }
    }

    /**
     * 磁力计数据
     */
    @Override
    public void SetMagnetometerData(float MagnetometerX, float MagnetometerY, float MagnetometerZ, float magneticX, float magneticY, float magneticZ, int accuracy, int status, long tickCount, long localTickCount, int sensorZType) {

        // Magnetometer values are forwarded in the received order with no argument log.
        if (naviEngine != null) {
            naviEngine.SetMagnetometerData(MagnetometerX, MagnetometerY, MagnetometerZ, magneticX, magneticY, magneticZ, accuracy, status, tickCount, localTickCount, sensorZType);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetMagnetometerData: naviEngine is null");
        }
    }

    /**
     * 网络状态与文件路径
     */
    @Override
    public void SetNetworkStateAndFilePath(String path, boolean isWifi) {

        // The log labels path as pathName and isWifi as isWifiState.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetNetworkStateAndFilePath() called with: pathName = [" + path + "], isWifiState = [" + isWifi + "]");

        if (naviEngine != null) {
            naviEngine.SetNetworkStateAndFilePath(path, isWifi);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetNetworkStateAndFilePath: naviEngine is null");
        }

    }

    /**
     * NMEA数据
     */
    @Override
    public void SetNmeaData(String nmeaString, long tickCount, long localTickCount) {

        // The NMEA string is forwarded without being logged, so its sentence text never reaches
        // the statistic log. Only a missing engine is reported.
        if (naviEngine != null) {
            naviEngine.SetNmeaData(nmeaString, tickCount, localTickCount);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetNmeaData: naviEngine is null");
        }

    }

    /**
     * 位置信息
     */
    @Override
    public void SetPosData(int sigSourceType, boolean isLocValid, double latitude, double longitude, float speed, float heading, double height, int validSatCount, long utcTime, float accuracyLocHorizon, float accuracyLocVertical, float accuracyVelocity, float accuracyAngularVelocity, int locSource, long tickCount, long localTickCount, int gpsQuality, boolean IsMock, boolean isFlter, int isInDoor) {

        // Every position fix logs all twenty arguments, latitude and longitude included. Some
        // labels differ from the parameter names: IsMock becomes isMock, isFlter becomes isFilter,
        // isInDoor becomes inDoor, and the tick counts become tickTime and LocalTickTime.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetPosData() called with: sigSourceType = [" + sigSourceType + "], isLocValid = [" + isLocValid + "], latitude = [" + latitude + "], longitude = [" + longitude + "], speed = [" + speed + "], heading = [" + heading + "], height = [" + height + "], validSatCount = [" + validSatCount + "], utcTime = [" + utcTime + "], accuracyLocHorizon = [" + accuracyLocHorizon + "], accuracyLocVertical = [" + accuracyLocVertical + "], accuracyVelocity = [" + accuracyVelocity + "], accuracyAngularVelocity = [" + accuracyAngularVelocity + "], locSource = [" + locSource + "], tickTime = [" + tickCount + "], LocalTickTime = [" + localTickCount + "], gpsQuality = [" + gpsQuality + "], isMock = [" + IsMock + "], isFilter = [" + isFlter + "], inDoor = [" + isInDoor + "]");

        if (naviEngine != null) {
            // isInDoor is passed as the int the caller gave; the proxy does not convert it.
            naviEngine.SetPosData(sigSourceType, isLocValid, latitude, longitude, speed, heading, height, validSatCount, utcTime, accuracyLocHorizon, accuracyLocVertical, accuracyVelocity, accuracyAngularVelocity, locSource, tickCount, localTickCount, gpsQuality, IsMock, isFlter, isInDoor);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetPosData: naviEngine is null");
        }

    }

    /**
     * 定位模型文件路径
     */
    @Override
    public void SetPosModePath(int nPosModelType, String sPath) {

        // The model type and path are logged and then forwarded unchanged; the proxy keeps no
        // record of which path was set.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetPosModePath() called with: nPosModelType = [" + nPosModelType + "], sPath = [" + sPath + "]");

        if (naviEngine != null) {
            naviEngine.SetPosModePath(nPosModelType, sPath);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetPosModePath: naviEngine is null");
        }

    }

    /**
     * The proximity distance is forwarded with its tick counts and no argument log.
     */
    @Override
    public void SetProximityData(float distance, long tickCount, long localTickCount) {

        if (naviEngine != null) {
            naviEngine.SetProximityData(distance, tickCount, localTickCount);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetProximityData: naviEngine is null");
        }

    }

    /**
     * The rotation array is forwarded as the same reference. Neither its size nor its content is
     * logged.
     */
    @Override
    public void SetRotationData(float[] data, long tickCount, long localTickCount) {

        if (naviEngine != null) {
            naviEngine.SetRotationData(data, tickCount, localTickCount);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetRotationData: naviEngine is null");
        }

    }

    /**
     * 计步数据
     */
    @Override
    public void SetStepDetectorData(int mStep, long tickCount, long localTickCount) {

        // Each step event is logged with its count and tick times before forwarding.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetStepDetectorData() called with: mStep = [" + mStep + "], tickTime = [" + tickCount + "], LocalTickTime = [" + localTickCount + "]");

        if (naviEngine != null) {
            naviEngine.SetStepDetectorData(mStep, tickCount, localTickCount);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetStepDetectorData: naviEngine is null");
        }

    }

    /**
     * 温度数据
     */
    @Override
    public void SetThermoData(float temperature, long tickCount, long localTickCount) {

        // Each temperature reading is logged before forwarding, labelled like the other tick-timed
        // inputs.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetThermoData() called with: temperature = [" + temperature + "], tickTime = [" + tickCount + "], LocalTickTime = [" + localTickCount + "]");

        if (naviEngine != null) {
            naviEngine.SetThermoData(temperature, tickCount, localTickCount);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy SetThermoData: naviEngine is null");
        }

    }

    /**
     * 定位回调监听
     */
    @Override
    public void addLocationObserver(LocationObserver observer) {

        // The observer is logged through string concatenation, which uses its toString(). The
        // proxy keeps no observer list, so registration exists only inside the wrapped engine.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy addLocationObserver() called with: locationObserver = [" + observer + "]");

        if (naviEngine != null) {
            naviEngine.addLocationObserver(observer);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy addLocationObserver: naviEngine is null");
        }

    }

    /**
     * Returns null when there is no engine. Otherwise it reads the config once, logs it serialized
     * by JsonUtils2.toJson, and returns that same object. The logged JSON therefore matches what
     * the caller receives at that moment.
     */
    @Override
    public NaviConfig getNaviConfig() {

        if (naviEngine == null) {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy getNaviConfig: naviEngine is null");
            return null;
        }

        NaviConfig config = naviEngine.getNaviConfig();

        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy getNaviConfig() result: " + JsonUtils2.toJson(config));

        return config;

    }

    /**
     * 初始化
     */
    @Override
    public boolean init(Context context, NaviConfig naviConfig, NaviInitListener naviObserver, PosEngineLogCallback locationObserver) {

        // naviConfig is serialized to JSON for this log before the null check, so the
        // serialization runs even when init then fails for lack of an engine.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy init() called with: context = [" + context + "], naviConfig = [" + JsonUtils2.toJson(naviConfig) + "], naviObserver = [" + naviObserver + "], locationObserver = [" + locationObserver + "]");

        // A false result can mean either "no engine" or "engine init returned false". Only the
        // uploaded log lines tell the two apart.
        if (naviEngine == null) {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy init: naviEngine is null");
            return false;
        }

        // The result is kept in a local so it can be logged before it is returned unchanged.
        boolean isInit = naviEngine.init(context, naviConfig, naviObserver, locationObserver);

        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy init() result: " + isInit);

        return isInit;
    }

    /**
     * 设置appInfo
     */
    @Override
    public void setAppInfo(Map<String, Object> appInfo) {

        // The map is logged through its toString() and forwarded as the same reference.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setAppInfo() called with: appInfo = [" + appInfo + "]");

        if (naviEngine != null) {
            naviEngine.setAppInfo(appInfo);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setAppInfo: naviEngine is null");
        }

    }

    /**
     * mode is forwarded with no range check, so any allowed values are the engine's rule. The log
     * labels it engineMode.
     */
    @Override
    public void setEngineMode(int mode) {

        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setEngineMode() called with: engineMode = [" + mode + "]");

        if (naviEngine != null) {
            naviEngine.setEngineMode(mode);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setEngineMode: naviEngine is null");
        }

    }

    /**
     * 设置Horn配置
     */
    @Override
    public void setHornConfig(String nativeAction, boolean isServerAction, String jsonStr) {

        // The log relabels the arguments: nativeAction as key, isServerAction as enable, and
        // jsonStr as config.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setHornConfig() called with: key = [" + nativeAction + "], enable = [" + isServerAction + "], config = [" + jsonStr + "]");

        if (naviEngine != null) {
            naviEngine.setHornConfig(nativeAction, isServerAction, jsonStr);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setHornConfig: naviEngine is null");
        }

    }

    @Override
    public void setNaviConfig(NaviConfig naviConfig) {

        // The config is serialized to JSON for the log before the engine check, as in init.
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setNaviConfig() called with: naviConfig = [" + JsonUtils2.toJson(naviConfig) + "]");

        if (naviEngine != null) {
            naviEngine.setNaviConfig(naviConfig);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setNaviConfig: naviEngine is null");
        }

    }

    /**
     * 网络请求回调
     */
    @Override
    public void setNetworkCallback(int reqId, int statusCode, byte[] responseBuffer, TraceInfo traceInfo) {

        // The log reports only the response size, never its bytes. A 512-byte response, for
        // example, logs "data = [512 bytes]". traceInfo appears through its toString().
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setNetworkCallback() called with: reqId = [" + reqId + "], status = [" + statusCode + "], data = [" + responseBuffer.length + " bytes" + "], traceInfo = [" + traceInfo + "]");

        if (naviEngine != null) {
            naviEngine.setNetworkCallback(reqId, statusCode, responseBuffer, traceInfo);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setNetworkCallback: naviEngine is null");
        }

    }

    /**
     * The PVA observer is logged through toString() and handed to the engine. The proxy holds no
     * reference to it.
     */
    @Override
    public void setPvaLocationObserver(PvaLocationObserver pvaLBSObserver) {

        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setPvaLocationObserver() called with: pvalocationObserver = [" + pvaLBSObserver + "]");

        if (naviEngine != null) {
            naviEngine.setPvaLocationObserver(pvaLBSObserver);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setPvaLocationObserver: naviEngine is null");
        }

    }

    /**
     * 路网请求始终开启，忽略传入的参数
     */
    @Override
    public void setRoadNetRequestEnable(boolean bEnable) {

        // The log text writes true rather than bEnable, so it shows the value actually forwarded.
        // A caller passing false still sees "[true]".
        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setRoadNetRequestEnable() called with: isRequestEnable = [true]");

        if (naviEngine != null) {
            // bEnable is never read, and every call enables road-net requests.
            naviEngine.setRoadNetRequestEnable(true);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy setRoadNetRequestEnable: naviEngine is null");
        }

    }

    /**
     * sensorFlag is forwarded unchanged and appears in the log under the label dataSource.
     */
    @Override
    public void startLocationEngine(int sensorFlag) {

        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy startLocationEngine() called with: dataSource = [" + sensorFlag + "]");

        if (naviEngine != null) {
            naviEngine.startLocationEngine(sensorFlag);
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy startLocationEngine: naviEngine is null");
        }

    }

    /**
     * This takes no arguments, so the log records only that the call happened before forwarding.
     */
    @Override
    public void startNaviSafetyService() {

        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy startNaviSafetyService() called");

        if (naviEngine != null) {
            naviEngine.startNaviSafetyService();
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy startNaviSafetyService: naviEngine is null");
        }

    }

    /**
     * The stop is logged and forwarded. Without an engine, the call is dropped after the null
     * notice.
     */
    @Override
    public void stopLocationEngine() {

        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy stopLocationEngine() called");

        if (naviEngine != null) {
            naviEngine.stopLocationEngine();
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy stopLocationEngine: naviEngine is null");
        }

    }

    /**
     * This mirrors startNaviSafetyService: the call is logged, then forwarded, or dropped with a
     * null notice when there is no engine.
     */
    @Override
    public void stopNaviSafetyService() {

        StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy stopNaviSafetyService() called");

        if (naviEngine != null) {
            naviEngine.stopNaviSafetyService();
        } else {
            StatisticLogFactory.create().logAndUpload("Safety-MtNavi-NaviEngineProxy stopNaviSafetyService: naviEngine is null");
        }

    }
}
