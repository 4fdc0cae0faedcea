/*
 * Keeps one lazily created, process-wide flag that is false until set, with reads and writes both
 * locked on the instance so callers see the latest value.
 */
package com.meituan.android.common.locate.reporter;

import android.util.Log;

import com.meituan.android.common.locate.util.LocationUtils;
import com.sankuai.meituan.location.core.logs.LocateLog;

/*
 * 是否开启C++定位的开关
 */
public class LocationHornSwitch {
    private static LocationHornSwitch instance;
    private final static String TAG = "x ";

    public synchronized void setCppEnabled(boolean cppEnabled) {
        LocateLog.log(Log.INFO,"LocationHorn:是否开启C++ = " + cppEnabled,true);
        this.cppEnabled = cppEnabled;
        // Only a true value calls LocationUtils.onCppEnabled, and it does so on every such call;
        // setting false just clears the flag.
        if (cppEnabled){
            LocationUtils.onCppEnabled();
        }
    }

    private boolean cppEnabled = false;

    public static LocationHornSwitch getInstance() {
        if (instance == null) {
            synchronized (LocationHornSwitch.class) {
                if (instance == null) {
                    instance = new LocationHornSwitch();
                }
            }
        }
        return instance;
    }
    private LocationHornSwitch(){

    }

    public synchronized boolean isCppEnabled() {
        return cppEnabled;
    }
}
