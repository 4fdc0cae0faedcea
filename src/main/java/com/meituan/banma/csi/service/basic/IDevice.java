/*
 * Declares device services: clipboard read and write, screen brightness and keep-on, battery info,
 * vibration, device motion listening, and Bluetooth and Wi-Fi scans. Every method carries
 * @CsiMethod, and each parameter is named through @CsiParam, some with string default values.
 * setClipboardData and the two scans report through a Callback marked @CsiCallBack; the other
 * methods return their result directly or return nothing.
 */
package com.meituan.banma.csi.service.basic;

import androidx.annotation.StringDef;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.BatteryInfo;
import com.meituan.banma.csi.bean.BleScanInfo;
import com.meituan.banma.csi.bean.ClipboardData;
import com.meituan.banma.csi.bean.WifiScanInfo;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDevice extends ICsi {
    String TAG = "IDevice";
    /**
     * Resolved once, when the interface is initialized, from the ICsi service registered under
     * this TAG and cast to IDevice.
     */
    IDevice sInstance = (IDevice) ServiceUtils.getService(ICsi.class, IDevice.TAG);

    /**
     * NORMAL, UI and GAME are the three values listed by the Interval annotation.
     */
    String NORMAL = "normal";
    String UI = "ui";
    String GAME = "game";
    String EVENT_ON_DEVICE_MOTION_CHANGE = "onDeviceMotionChange";

    /**
     * Source-only StringDef that lets lint restrict a string to NORMAL, UI or GAME; it is gone at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({NORMAL, UI, GAME})
    @interface Interval {
    }

    @CsiMethod
    ClipboardData getClipboardData(
            @CsiParam(name = "sceneToken") String sceneToken);

    @CsiMethod
    void setClipboardData(@CsiParam(name = "sceneToken") String sceneToken,
                          @CsiParam(name = "data") String data,
                          @CsiParam(name = "toast") String toast, @CsiCallBack Callback callback);

    @CsiMethod
    double getScreenBrightness();

    @CsiMethod
    void setScreenBrightness(@CsiParam(name = "value") float value);

    @CsiMethod
    void setKeepScreenOn(@CsiParam(name = "keepScreenOn") boolean keepScreenOn);

    @CsiMethod
    BatteryInfo getBatteryInfo();

    @CsiMethod
    boolean vibrate(@CsiParam(name = "type") String type,
                    @CsiParam(name = "time", defaultValue = "15") long duration);

    /**
     * interval defaults to NORMAL, and the call may throw CsiError.
     */
    @CsiMethod
    void startDeviceMotionListening(@CsiParam(name = "interval", defaultValue = NORMAL) String interval) throws CsiError;

    @CsiMethod
    void stopDeviceMotionListening();

    @CsiMethod
    void getBleScanInfo(@CsiParam(name = "sceneToken") String sceneToken,
                        @CsiParam(name = "deviceCount") int deviceCount,
                        @CsiParam(name = "timeout") int timeout,
                        @CsiCallBack Callback<BleScanInfo> callback);

    @CsiMethod
    void getWifiScanInfo(@CsiParam(name = "sceneToken") String sceneToken,
                         @CsiParam(name = "forceScan") boolean forceScan,
                         @CsiParam(name = "timeout") int timeout,
                         @CsiCallBack Callback<WifiScanInfo> callback);
}
