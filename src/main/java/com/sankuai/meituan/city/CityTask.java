/*
 * Runs one of two actions chosen by the mode given with the target object. Mode 0 treats the
 * target as a LocateTask and reports an empty location result to its controller. Any other mode
 * treats it as a BaseCameraActivity and restarts autofocus. The target is cast without a check, so
 * the mode must match the object's type.
 */
package com.sankuai.meituan.city;

import android.hardware.Camera;

import com.meituan.android.common.sniffer.SnifferProxy;
import com.sankuai.sailor.infra.base.camera.BaseCameraActivity;
import com.sankuai.sailor.infra.base.camera.EmptyAutoFocusCallback;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;

public final class CityTask implements Runnable {

    public final int mode;
    public final Object target;

    public CityTask(Object object, int n) {
        mode = n;
        target = object;
    }

    @Override
    public final void run() {
        switch (mode) {
            default: {
                final BaseCameraActivity baseCameraActivity = (BaseCameraActivity) target;
                final Camera camera = baseCameraActivity.camera;
                if (camera != null) {
                    try {
                        // Cancelling first stops any focus run in progress before a new one
                        // starts; any throwable is logged and reported instead of escaping run.
                        camera.cancelAutoFocus();
                        baseCameraActivity.camera.autoFocus(new EmptyAutoFocusCallback());
                    } catch (Throwable t) {
                        com.dianping.codelog.Utils.SLLogger.warn("focus fail", t);
                        ExceptionReporter.reportException(BaseCameraActivity.class, t);
                    }
                }
                return;
            }
            case 0: {
                // Passes null as the result to the controller's handler, then records a sniffer
                // event saying the locate SDK returned empty data, with the milliseconds since the
                // controller's locateStartTime.
                LocateController2.handleLocationResult(((LocateTask) target).controller, null);
                SnifferProxy.getSniffer().smell("biz_city_controller", "city_controller_locate_data_exception", "locate_data_fail", "定位SDK返回数据为空，定位耗时为：" + (System.currentTimeMillis() - ((LocateTask) target).controller.locateStartTime) + "ms,切换到定位失败线程耗时为：" + (System.currentTimeMillis() - ((LocateTask) target).controller.locateStartTime));
                return;
            }
        }
    }
}
