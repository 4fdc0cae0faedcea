/*
 * Loads the native navigation engine library and exposes static native entry points for feeding
 * log-mode position, satellite, sensor, NMEA and network data into it. loadNaviSo first asks the
 * dynamic loader whether the delivered library is available; if so, it loads it with
 * System.loadLibrary. Otherwise it requests a download and loads the bundled fallback library
 * instead, reporting each outcome as a metric. The native methods work only after one of the
 * libraries has loaded. onLogCallback and setLocateModeObserver share one observer field under the
 * class monitor.
 */
package com.meituan.sankuai.map.navi.naviengine;

import android.content.Context;

import androidx.annotation.Keep;

import com.meituan.sankuai.map.navi.naviengine.log.Logger;
import com.meituan.sankuai.navisdk.shadow.proxy.DynloaderProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
public class LocateEngineJni {
    /**
     * Created during class initialisation, so getInstance never returns null.
     */
    private static LocateEngineJni _instance = new LocateEngineJni();
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Name of the bundled fallback engine library
     */
    private static final String BACKUP_NAVI_ENGINE_SO_NAME = "naviengine2";

    /**
     * Name of the dynamically delivered engine library
     */
    private static final String DYN_NAVI_ENGINE_SO_NAME = "naviengine";
    @Keep
    public static LocateEngineJni getInstance() {
        return _instance;
    }

    /**
     * JNI binds each of these by class, method name and parameter types, so renaming one or
     * changing its parameter types breaks the link to the loaded library.
     */
    @Keep
    public static native void SetCloudSwitch4LogMode(String cloudInfo);
    @Keep
    public static native void SetLocateEngineMode(int mode);
    @Keep
    public static native void SetString(int key, String value);
    @Keep
    public static native void SetNmeaData4LogMode(String nmea, long whenSystemTimeVal, long publishSystemTimeVal);
    @Keep
    public static native void SetThermoData4LogMode(float temperature, long whenSystemTimeVal, long publishSystemTimeVal);
    @Keep
    public static native void SetPosData4LogMode(int source, boolean ok, double Lat, double Lng, float hpe, float gcj_v, double alt, int visible_sats_num, long gpsTime,
                                                 float angle_pitch, float angel_heading, float angel_roll, float angel_rate, int fixType,
                                                 long whenSystemTimeVal, long publishSystemTimeVal, int modeInd, boolean useDebug, boolean useTunnel, int turnDirection);
    @Keep
    public static native void SetGPGSVData4LogMode(int prn, float[] elevation, float[] azimuth, float[] snr, int[] usedLength, float[] dopplerSpeed, int[] pseudoranges,boolean[] carrierNoiseRatio, long whenSystemTimeVal, long publishSystemTimeVal);

    @Keep
    public static native void SetGyroData4LogMode(float x, float y, float z, float biasX,float biasY, float biasZ, int accuracy, int sensorType, long whenSystemTimeVal, long publishSystemTimeVal);
    @Keep
    public static native void SetAccelerometerData4LogMode(float x, float y, float z, float biasX,float biasY, float biasZ, int accuracy, int sensorType, long whenSystemTimeVal, long publishSystemTimeVal);
    @Keep
    public static native void SetMagnetometerData4LogMode(float x, float y, float z, float biasX,float biasY, float biasZ, int accuracy, int sensorType, long whenSystemTimeVal, long publishSystemTimeVal);
    @Keep
    public static native void SetEulerAngleData4LogMode(float x, float y, float z,int accuracy, int sensorType, long whenSystemTimeVal, long publishSystemTimeVal);
    @Keep
    public static native void SetRotationData4LogMode(float[] values, long whenSystemTimeVal, long publishSystemTimeVal);
    @Keep
    public static native void SetGravityData4LogMode(float x, float y, float z, long whenSystemTimeVal, long publishSystemTimeVal);
    @Keep
    public static native void SetBarometerData4LogMode(float pressure, long whenSystemTimeVal, long publishSystemTimeVal);
    /**
     * Notify native layer network status
     *
     * @param path
     * @param isConnected true if connected
     */
    @Keep
    public static native void SetNetworkStateAndFilePath4LogMode(String path, boolean isConnected);

    @Keep
    public static native void SetProximityData(float mRange, long whenSystemTimeVal, long publishSystemTimeVal);
    @Keep
    public static native void SetLightData(float mRange, long whenSystemTimeVal, long publishSystemTimeVal);
    @Keep
    public static native void SetStepDetectorData(int stepCount, long whenSystemTimeVal, long publishSystemTimeVal);

    /**
     * Created on the first download request and reused afterwards, so repeated requests pass the
     * same callback object.
     */
    private static DynloaderProxy.DynLoaderDownloadCallBack downloadCallBack;


    /**
     * Returns true only when the dynamic library is reported available and then loads; a failed
     * load, a download request or any Throwable all give false.
     */
    private static boolean loadFromRemote(Context context) {

        try {
            if (DynloaderProxy.available(DYN_NAVI_ENGINE_SO_NAME, 1)) {
                //可用，去加载
                Logger.report("mt_navi_isDynSOAvailable", 1f);
                if (loadSo(DYN_NAVI_ENGINE_SO_NAME)) {
                    Logger.report("mt_navi_isDynSOLoaded", 1f);
                    return true;
                } else {
                    Logger.report("mt_navi_isDynSOLoaded", 0f);
                    return false;
                }
            } else {
                //不可用，触发下载
                Logger.report("mt_navi_isDynSOAvailable", 0f);

                List<String> downloadArr = new ArrayList<>();
                downloadArr.add(DYN_NAVI_ENGINE_SO_NAME);
                System.currentTimeMillis();
                if (downloadCallBack == null) {
                    downloadCallBack = new DynloaderProxy.DynLoaderDownloadCallBack() {

                    };
                }
                // The download is only requested here and the method returns false without
                // waiting, so this call falls back to the bundled library; a later loadNaviSo
                // checks availability again.
                DynloaderProxy.toggleDownload(downloadCallBack, downloadArr,true);
            }
        } catch (Throwable exp) {
            // Logging the Throwable and falling through to false lets loadNaviSo still try the
            // fallback library.
            Logger.e("NaviDynLoader", "tbt_engine  loadNaviSo  Exception == ", exp);
        }
        return false;
    }

    @Keep
    public static boolean loadNaviSo(Context context) {
        boolean loadLibFromRemote = loadFromRemote(context);
        if (!loadLibFromRemote) {
            //如果动态方式so加载失败，尝试加载本地备份的so
            if (!loadSo(BACKUP_NAVI_ENGINE_SO_NAME)) {
                Logger.report("mt_navi_systemLoadSOResult", 0f);
                return false;
            } else {
                Logger.report("mt_navi_systemLoadSOResult", 1f);
            }
        }
        return true;

    }

    private static boolean loadSo(final String soName) {
        try {
            // Catching Throwable turns an UnsatisfiedLinkError from a missing or incompatible
            // library into a false result instead of a crash.
            System.loadLibrary(soName);
            return true;
        } catch (Throwable se) {
            Logger.e("NaviSoLoader", "loadSo Exception == ", se);
            return false;
        }
    }

    /**
     * Read and written only under the class monitor; while it is null, log text passed to
     * onLogCallback is dropped.
     */
    private static LocateModeObserver mModeObserver = null;

    @Keep
    public static void onLogCallback(String s) {
        // Holding the same monitor as setLocateModeObserver stops the observer from being swapped
        // mid-call; the observer's method runs while this lock is held.
        synchronized(LocateEngineJni.class){
            if (mModeObserver != null)
                mModeObserver.onLogCallback(s);
        }
    }

    @Keep
    public static void setLocateModeObserver(LocateModeObserver observer) {
        synchronized(LocateEngineJni.class){
            mModeObserver = observer;
        }
    }
}
