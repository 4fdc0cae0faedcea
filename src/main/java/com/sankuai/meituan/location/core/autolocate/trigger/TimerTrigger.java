/*
 * Passes the success or failure of each result from the older locator module to native code, which
 * drives timer-based logging. A success means the result has a location whose status code is 0.
 * addOldListener registers one shared listener, and removeOldListener unregisters that same
 * instance.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import com.meituan.android.common.locate.MtLocationInfo;
import com.sankuai.meituan.location.old.OldMTLocationManager;

/**
 * 定时器触发策略类
 */
final class TimerTrigger {

    private static MtLocationInfo.MtLocationInfoListener locationInfoListener;

    public TimerTrigger() {
    }

    /**
     * 监听旧模块的回调，用于触发定时器打点逻辑
     */
    private static void addOldListener() {
        // The listener is created once and reused, so removal finds the same object that was
        // added.
        if (locationInfoListener == null) {
            locationInfoListener = new MtLocationInfo.MtLocationInfoListener() {
                @Override
                public boolean onLocationGot(MtLocationInfo mtLocationInfo) {
                    boolean success = mtLocationInfo != null
                            && mtLocationInfo.location != null
                            && mtLocationInfo.location.getStatusCode() == 0;
                    nativeOnLocationGot(success);
                    return false;
                }
            };
        }

        OldMTLocationManager.instance().getMasterLocator().addListener(locationInfoListener, true);
    }

    /**
     * 移除旧模块的回调，用于触发定时器打点逻辑
     */
    private static void removeOldListener() {
        OldMTLocationManager.instance().getMasterLocator().removeListener(locationInfoListener);
    }

    /**
     * 定位调用回调
     *
     * @param success 是否成功
     */
    private static native void nativeOnLocationGot(boolean success);
}
