/*
 * Interface for a navigation and positioning engine. Callers register location observers, call
 * init with a context, config, init listener and log callback, then start and stop the location
 * engine by mode. Once running, the engine is fed raw positions, NMEA text, satellite status,
 * sensor readings and network responses. Each position, NMEA, satellite and sensor feed takes a
 * pair of long time values after its readings. The interface itself enforces no call order.
 */
package com.meituan.sankuai.map.navi.naviengine;

import android.content.Context;

import com.meituan.sankuai.map.navi.naviengine.model.TraceInfo;

import java.util.Map;

/**
 * Navi engine
 */
public interface NaviEngine {

    /**
     * Set location callback
     */
    void addLocationObserver(LocationObserver locationObserver);


    /**
     * Set locate observer
     */
    void setPvaLocationObserver(PvaLocationObserver pvaLocationObserver);


    /**
     * Enable or disable road net request
     * true:enable
     * false:disable
     */
    void setRoadNetRequestEnable(boolean enable);

    /**
     * Init navi engine
     */
    boolean init(Context context, NaviConfig naviConfig, NaviInitListener initListener ,PosEngineLogCallback logCallBack);


    void setEngineMode(int mode);

    /**
     * Set horn config
     */
    void setHornConfig(String uuid,boolean enable,String json);

    /**
     * Start location engine by mode
     */
    void startLocationEngine(int mode);


    /**
     * Stop location engine
     */
    void stopLocationEngine();



    /**
     * Set app info
     */
    void setAppInfo(Map<String, Object> appInfo);

    /**
     * Net request callback
     *
     * @param type 请求类型
     * @param code 请求结果码
     * @param data 返回数据
     * @param info 请求信息
     */
    void setNetworkCallback(int type, int code, byte[] data, TraceInfo info);

    /**
     * NaviSafety service start
     */
    void startNaviSafetyService();

    /**
     * NaviSafety service stop
     */
    void stopNaviSafetyService();


    /**
     * Set Cloud switch
     * 设置开关信息
     */
    void SetCloudSwitch(String cloudInfo);

    /**
     * Set Sensor data
     */
    void SetAccelerometerData(float acc_X, float acc_Y, float acc_Z, float gyr_X, float gyr_Y, float gyr_Z,
                              int accuracy, int sensorType, long CurrentTimeMillis, long ElapsedRealtimeNanos, int mode);


    void SetNmeaData(String log, long when_systime, long publish_systime);

    /**
     * After the two time values the trailing arguments differ from
     * LocateEngineJni.SetPosData4LogMode: here hdopInt, two flags and modeInd, there modeInd, two
     * flags and turnDirection, so they cannot be forwarded positionally.
     */
    void SetPosData(int mSystemType, boolean valid, double Lat, double Lng, float hpe, float gcj_v,
                    double alt, int visible_sats_num, long gpsTime, float angle_pitch, float angel_heading, float angel_roll,
                    float angel_rate, int fixType, long whenSystemTimeVal, long publishSystemTimeVal, int hdopInt, boolean mPosMockedFlag, boolean isPosInTunnel, int modeInd);

    void SetThermoData(float batteryTemperature, long whenSystemTimeVal, long publishSystemTimeVal);

    /**
     * SetLightData, SetProximityData and SetStepDetectorData take the same parameter types in the
     * same order as the like-named native methods in LocateEngineJni.
     */
    void SetLightData(float light, long whenSystemTimeVal, long publishSystemTimeVal);

    /**
     * Same parameter types and order as LocateEngineJni.SetGPGSVData4LogMode, so an implementation
     * can pass the arguments straight through.
     */
    void SetGPGSVData(int prn, float[] elevation, float[] azimuth, float[] snr, int[] usedLength, float[] dopplerSpeed, int[] pseudoranges,
                      boolean[] carrierNoiseRatio,long whenSystemTimeVal, long publishSystemTimeVal);

    void SetProximityData(float range, long whenSystemTimeVal, long publishSystemTimeVal);

    /**
     * The first ten parameters line up in type and order with LocateEngineJni.SetGyroData4LogMode;
     * only the trailing mode argument is extra, and the same holds for SetMagnetometerData.
     */
    void SetGyroData(float gyrX, float gyrY, float gyrZ, float gravityX,float gravityY,float gravityZ, int accuracy, int sensorType, long whenSystemTimeVal, long publishSystemTimeVal, int mode);

    void SetBarometerData(float x, long whenSystemTimeVal, long publishSystemTimeVal);

    void SetEulerAngleData(float x, float y, float z,  int accuracy, int sensorType, long whenSystemTimeVal,  long publishSystemTimeVal);

    void SetMagnetometerData(float x, float y, float z,float gravityX,float gravityY,float gravityZ, int accuracy, int sensorType, long whenSystemTimeVal, long publishSystemTimeVal, int mode);

    void SetStepDetectorData(int stepCount, long whenSystemTimeVal, long publishSystemTimeVal);

    void SetGravityData(float x, float y, float z, long whenSystemTimeVal, long publishSystemTimeVal);

    /**
     * Same parameters as LocateEngineJni.SetRotationData4LogMode: one float array and the two time
     * values.
     */
    void SetRotationData(float[] data, long whenSystemTimeVal, long publishSystemTimeVal);

    void SetPosModePath(int mode, String  path);

    void setNaviConfig(NaviConfig naviConfig);

    NaviConfig getNaviConfig();


    /**
     * Same parameter order as LocateEngineJni.SetNetworkStateAndFilePath4LogMode: the path first,
     * then the availability flag.
     */
    void SetNetworkStateAndFilePath(String string, boolean network_available);





}
