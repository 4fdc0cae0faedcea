/*
 * Builds a list of locators from an array of type codes and serves as their shared listener,
 * passing each fix they report to native code once `NativeChecker.check` allows it. Codes 0, 1 and
 * 2 pick the shared `SystemLocator`, `NLPLocator` and `GmsLocator` instances, which match
 * `LocatorType` GPS, NLP and GMS; any other code is skipped. `NLPLocator` reads its minimum update
 * time and distance from two of the static native getters here. A static helper fills an
 * `InnerMTLocation` from the platform's last known GPS or network fix and reports the copied
 * values. Private helpers start or stop every locator, or only the locators of one type.
 */
package com.sankuai.meituan.location.core.locator;

import android.location.Location;

import com.alibaba.android.bindingx.core.internal.b;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerDef;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.algorithm.MotionStateAppender;
import com.sankuai.meituan.location.core.controller.RunningLoaderController;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.location.core.utils.NativeChecker;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceLocator implements LocationListener {

    /**
     * Order follows the types array. A code given twice adds the same singleton twice, so start
     * and stop reach it twice.
     */
    private final ArrayList<Locator> locators = new ArrayList<>();

    /**
     * Created on the first `getLastKnownLocation` call and reused after that. If creation throws
     * or returns null, the field stays null and the next call tries again.
     */
    private static PrivacyLocationManager locationManager;

    public DeviceLocator(int[] types) {
        locators.clear();
        // With null types the list stays empty, so the start and stop helpers have nothing to act
        // on.
        if (types == null) {
            return;
        }
        locators.clear();
        for (int type : types) {
            switch (type) {
                case 0:
                    addLocator(SystemLocator.getInstance());
                    break;
                case 1:
                    addLocator(NLPLocator.getInstance());
                    break;
                case 2:
                    addLocator(GmsLocator.getInstance());
                    break;
                default:
                    break;
            }
        }
    }

    private void addLocator(Locator locator) {
        if (locator == null) {
            return;
        }
        // The locators are shared singletons, so this replaces any listener set by an earlier
        // `DeviceLocator`. The most recently built one receives their fixes.
        locator.setListener(this);
        locators.add(locator);
    }

    public static native long nativeGetMinGPSTime();

    public static native float nativeGetMinGPSDistance();

    public static native long nativeGetMinNlpTime();

    public static native float nativeGetMinNlpDistance();

    public static native boolean nativeIsUseSystemNlp();

    private static native void nativeOnLocationChanged(double latitude, double longitude,
                                                       double altitude, double accuracy,
                                                       double speed, long time,
                                                       double direction, String providerName);

    /**
     * The provider string picks the platform source: "GPS" reads "gps" and "NLP" reads "network".
     * Any other value finds no fix, and only the status (SUCCESS) is set. Each field is copied in
     * its own try, so one failing getter does not stop the rest. Accuracy, speed and altitude fall
     * back to 0.0 and the timestamp falls back to the current time. Latitude and longitude get no
     * fallback. Any copy failure sets the status to EXCEPTION.
     */
    private static void getLastKnownLocation(InnerMTLocation innerMTLocation) {
        Location systemBestLocation = null;
        MTLocation.LocationStatus statusCode = MTLocation.LocationStatus.SUCCESS;
        try {
            if (locationManager == null) {
                locationManager = Privacy.createLocationManager(ContextProvider.getContext(), "pt-c140c5921e4d3392");
            }
            if (locationManager != null) {
                if ("GPS".equals(innerMTLocation.getProvider())) {
                    systemBestLocation = ((PrivacyLocationManagerDef) locationManager).getLastKnownLocation("gps");
                }
                if ("NLP".equals(innerMTLocation.getProvider())) {
                    systemBestLocation = ((PrivacyLocationManagerDef) locationManager).getLastKnownLocation("network");
                }
            }

        } catch (Throwable t) {
            LocateLog.d(t.getLocalizedMessage());
            LocateLog.reportException("DeviceLocator", t);
        }
        if (systemBestLocation != null) {
            HashMap<String, String> param = b.mapOf("logType", "sysLastLoc");
            // Ends up holding the name of the last field that failed. For example, if latitude and
            // speed both fail, it is "speed_e", while both messages stay in `param` under their
            // own keys.
            String errorType = "none";
            try {
                innerMTLocation.setLatitude(systemBestLocation.getLatitude());
            } catch (Throwable t) {
                errorType = "lat_e";
                statusCode = MTLocation.LocationStatus.EXCEPTION;
                param.put("lat_e", t.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", t);
            }
            try {
                innerMTLocation.setLongitude(systemBestLocation.getLongitude());
            } catch (Throwable t) {
                statusCode = MTLocation.LocationStatus.EXCEPTION;
                errorType = "lng_e";
                param.put("lng_e", t.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", t);
            }
            try {
                innerMTLocation.setAccuracy(systemBestLocation.getAccuracy());
            } catch (Throwable t) {
                innerMTLocation.setAccuracy(0.0);
                statusCode = MTLocation.LocationStatus.EXCEPTION;
                errorType = "acc_e";
                param.put("acc_e", t.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", t);
            }
            try {
                innerMTLocation.setTimestamp(systemBestLocation.getTime());
            } catch (Throwable t) {
                innerMTLocation.setTimestamp(System.currentTimeMillis());
                errorType = "ts_e";
                statusCode = MTLocation.LocationStatus.EXCEPTION;
                param.put("ts_e", t.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", t);
            }
            try {
                innerMTLocation.setSpeed(systemBestLocation.getSpeed());
            } catch (Throwable t) {
                innerMTLocation.setSpeed(0.0);
                errorType = "speed_e";
                statusCode = MTLocation.LocationStatus.EXCEPTION;
                param.put("speed_e", t.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", t);
            }
            try {
                innerMTLocation.setAltitude(systemBestLocation.getAltitude());
            } catch (Throwable t) {
                innerMTLocation.setAltitude(0.0);
                errorType = "alt_e";
                statusCode = MTLocation.LocationStatus.EXCEPTION;
                param.put("alt_e", t.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", t);
            }
            // The reported values are read back from `innerMTLocation` after any fallbacks, not
            // taken from the platform fix directly.
            param.put("errorType", errorType);
            param.put("locType", innerMTLocation.getProvider());

            param.put("lat", String.valueOf(innerMTLocation.getLatitude()));
            param.put("lng", String.valueOf(innerMTLocation.getLongitude()));
            param.put("ts", String.valueOf(innerMTLocation.getTimestamp()));
            param.put("speed", String.valueOf(innerMTLocation.getSpeed()));
            param.put("acc", String.valueOf(innerMTLocation.getAccuracy()));
            param.put("alt", String.valueOf(innerMTLocation.getAltitude()));
            MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot",
                    param);
        }
        // Set on every path, including when no fix was found.
        innerMTLocation.setStatusCode(statusCode);
    }

    /**
     * Uses only the first locator whose stored type matches. An `AbstractLocator` that has never
     * been started reports -1, so it never matches here.
     */
    private boolean isRunning(int type) {
        for (Locator locator : locators) {
            if (locator.getType() == type) {
                return locator.isRunning();
            }
        }

        return false;
    }

    private void startLocator() {

        // The motion-state appender starts only when `RunningLoaderController` enables it, but
        // `stopLocator()` stops it either way.
        if (RunningLoaderController.isOpenMotionState()) {
            MotionStateAppender.getInstance().start();
        }

        for (Locator locator : locators) {
            locator.start();
        }
    }

    /**
     * Matching is by `getType()`, so a locator built on `AbstractLocator` is only found here after
     * a first full start.
     */
    private void startLocator(int type) {
        for (Locator locator : locators) {
            if (locator.getType() == type) {
                locator.start();
            }
        }
    }

    private void stopLocator() {
        MotionStateAppender.getInstance().stop();
        for (Locator locator : locators) {
            locator.stop();
        }
    }

    private void stopLocator(int type) {
        for (Locator locator : locators) {
            if (locator.getType() == type) {
                locator.stop();
            }
        }
    }

    @Override
    public void onLocationChanged(double latitue, double longitude, double altitude, double accuray, double speed, long time, double direction, String providerName) {
        // When the check fails the fix is dropped, not queued.
        if (!NativeChecker.check("DeviceLocator#onLocationChanged")) {
            return;
        }
        nativeOnLocationChanged(latitue, longitude, altitude, accuray, speed, time, direction, providerName);
    }

}
