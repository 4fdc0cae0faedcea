/*
 * Triggers logger.upload(null) once a minute through a CountDownTimer whose total length is
 * Integer.MAX_VALUE ms, about 24.8 days, after which onFinish clears the running flag.
 */
package com.meituan.sankuai.navisdk.log.upload;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import com.meituan.android.common.pos.LocateController;
import com.meituan.sankuai.navisdk.log.LogManager2;

/**
 * NaviLog上传定时器
 */
public final class UploadTimer {

    @NonNull
    public final LogManager2 logger;

    public final CountDownTimer timer;

    /**
     * Set on the first tick rather than in start, so a second start before that tick restarts the
     * timer; stop cancels only when this is true.
     */
    public boolean uploading = false;

    public UploadTimer(@NonNull LogManager2 logger) {
        this.logger = logger;
        // 每分钟触发一次，持续时长为Int.MAX_VALUE
        this.timer = new CountDownTimer((long) Integer.MAX_VALUE, 60 * 1000) {

            @Override
            public void onTick(long l) {
                uploading = true;
                logger.upload(null);
            }

            @Override
            public void onFinish() {
                uploading = false;
            }
        };
    }

    public final void start(){
        if (!uploading) {
            this.timer.start();
        }
    }

    public final void stop(){
        if (LocateController.getInstance().mObseverMap.size() >= 1) { // 仍有定位监听者时不停止
            return;
        }
        if (uploading) {
            this.timer.cancel();
            uploading = false;
        }
    }

}
