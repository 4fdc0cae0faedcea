/*
 * Asks the platform location manager, through a privacy wrapper, for network-provider updates and
 * forwards valid fixes to the listener under an "NLP" provider name. The singleton starts its own
 * looper thread in the constructor, and updates arrive on that thread. `onStart` registers only
 * when the network provider is enabled and the locator is not running, using the minimum time and
 * distance from `DeviceLocator`'s native getters. `onStop` unregisters and clears the flag.
 * `onStart` always returns the NLP code 1, whether or not registration happened.
 */
package com.sankuai.meituan.location.core.locator;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerDef;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.LooperThread;

public class NLPLocator extends AbstractLocator implements android.location.LocationListener {

    /**
     * Created per instance, with the same tag string that `DeviceLocator` passes when it creates
     * its own manager.
     */
    private final PrivacyLocationManager locationManager = Privacy.createLocationManager(ContextProvider.getContext(), "pt-c140c5921e4d3392");
    private static volatile NLPLocator instance;
    private LooperThread mInnerThread;
    private Handler mInnerHandler;


    public static NLPLocator getInstance() {
        if (instance == null) {
            synchronized (NLPLocator.class) {
                if (instance == null) {
                    instance = new NLPLocator();
                }
            }
        }
        return instance;
    }

    private NLPLocator() {
        // In a new instance the thread is always null and not yet alive, so both branches run and
        // the handler is always created.
        if (mInnerThread == null) {
            mInnerThread = new LooperThread("on_nlp_location_changed");
        }
        if (!mInnerThread.isAlive()) {
            mInnerThread.start();

            if (mInnerHandler == null) {
                mInnerHandler = new Handler(mInnerThread.getLooper());
            }
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        LocateLog.log(Log.DEBUG, "NLPLocator" + " onLocationChanged");
        if (location == null) {
            return;
        }

        // Fixes with NaN coordinates are dropped without a log or report.
        if (Double.isNaN(location.getLatitude()) || Double.isNaN(location.getLongitude())) {
            //nan
            return;
        }
        if (locationListener != null) {
            try {
                // The timestamp is the time of delivery rather than the fix's own time, and the
                // bearing is passed as the direction.
                locationListener.onLocationChanged(location.getLatitude(), location.getLongitude()
                        , location.getAltitude(), location.getAccuracy(), location.getSpeed()
                        , System.currentTimeMillis(), location.getBearing()
                        , LocationUtils.getUTF8Str("NLP"));
            } catch (Throwable t) {
                LocateLog.reportException(NLPLocator.class.getName(), t);
            }
        }
    }

    @Override
    public int onStart() {
        if (!isRunning) {
            if (((PrivacyLocationManagerDef) locationManager).isProviderEnabled("network")) {
                try {
                    ((PrivacyLocationManagerDef) locationManager).requestLocationUpdates("network", DeviceLocator.nativeGetMinNlpTime(), DeviceLocator.nativeGetMinNlpDistance(), this, mInnerHandler.getLooper());
                    // Set only after the request succeeds, so a failed request leaves the locator
                    // stopped and the next `onStart` tries again.
                    isRunning = true;
                } catch (Throwable t) {
                    LocateLog.log(Log.DEBUG, "NLPLocator onStart" + t.getLocalizedMessage(), true);
                    LocateLog.reportException(NLPLocator.class.getName(), t);
                }
            }
        }
        return LocatorType.NLP.getType();
    }

    @Override
    public void onStop() {
        // With nothing registered there is nothing to remove. If `removeUpdates` throws,
        // `isRunning` stays true.
        if (!isRunning) {
            return;
        }
        LocateLog.log(Log.DEBUG, "NLPLocator" + " onStop");
        try {
            if (locationManager != null) {
                ((PrivacyLocationManagerDef) locationManager).removeUpdates(this);
            }
            isRunning = false;
        } catch (Throwable e) {
            LocateLog.reportException(NLPLocator.class.getName(), e);
        }
    }

    /**
     * Status and provider-change events are ignored. A disabled provider is only noticed by the
     * `isProviderEnabled` check on the next `onStart`.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

}
