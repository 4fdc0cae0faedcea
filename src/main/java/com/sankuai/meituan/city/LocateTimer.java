/*
 * Watches a locate attempt with a countdown that ticks every second for the given duration. Each
 * tick checks the controller's locateSuccess flag; once it is set, the flag is cleared and the
 * controller's stored timer is cancelled and cleared. If the countdown runs out, onFinish records
 * success or failure from the flag and clears the stored timer.
 */
package com.sankuai.meituan.city;

import android.os.CountDownTimer;

import com.meituan.android.common.sniffer.SnifferProxy;

public final class LocateTimer extends CountDownTimer {

    public final LocateController2 controller;

    public LocateTimer(LocateController2 locateController, long time) {
        super(time, 1000L);
        controller = locateController;
    }

    @Override
    public final void onFinish() {
        // The flag is reset after being read so a success is not carried into the next locate
        // attempt.
        if (controller.locateSuccess) {
            controller.locateSuccess = false;
            SnifferProxy.getSniffer().normal("biz_city_controller", "city_controller_locate_exception", "locate_sdk_success");
        } else {
            SnifferProxy.getSniffer().smell("biz_city_controller", "city_controller_locate_exception", "locate_sdk_fail");
        }
        final CountDownTimer timer = controller.locateTimer;
        if (timer != null) {
            timer.cancel();
            controller.locateTimer = null;
        }
    }

    @Override
    public final void onTick(final long n) {
        if (controller.locateSuccess) {
            controller.locateSuccess = false;
            final CountDownTimer timer = controller.locateTimer;
            if (timer != null) {
                timer.cancel();
                controller.locateTimer = null;
            }
        }
    }
}
