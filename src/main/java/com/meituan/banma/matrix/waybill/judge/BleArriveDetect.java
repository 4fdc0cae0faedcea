/*
 * Subscribes one BLE scan listener to BleTracker between start and stop. For every scan result it
 * queues work on MatrixExecutorService, which runs the BleJudgeTask and VBeaconJudgeTask that the
 * IoT config currently enables. The listener is created once and then kept, so stop removes the
 * same instance that start added.
 */
package com.meituan.banma.matrix.waybill.judge;

import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.collect.ble.BleScanCallback;
import com.meituan.banma.matrix.collect.ble.BleScanResult;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.judge.task.BleJudgeTask;
import com.meituan.banma.matrix.waybill.judge.task.VBeaconJudgeTask;

import java.util.concurrent.atomic.AtomicBoolean;

public class BleArriveDetect {

    private static final String TAG = "BleArriveDetect";

    /**
     * mStart is claimed by compareAndSet, so concurrent start calls register the listener only
     * once. mStarted turns true only after registration, and it is the flag that stop checks.
     */
    private AtomicBoolean mStart = new AtomicBoolean(false);
    private AtomicBoolean mStarted = new AtomicBoolean(false);
    private BleScanCallback mScanCallback;

    public void start() {
        if (mStarted.get()) {
            MatrixLog.d(TAG, "WiFiArriveDetect already started.");
            return;
        }
        if (mStart.compareAndSet(false, true)) {
            if (mScanCallback == null) {
                mScanCallback = new BleScanCallback() {
                    @Override
                    public void onScanResult(final BleScanResult result) {
                        MatrixExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Both flags are read when each result is processed, so config
                                // changes take effect without a restart, and both tasks can run
                                // for the same result.
                                if (IotConfigModel.getInstance().isBleJudgeEnable()) {
                                    new BleJudgeTask(result).judge();
                                }
                                if (IotConfigModel.getInstance().isVBeaconJudgeEnable()) {
                                    new VBeaconJudgeTask(result).judge();
                                }
                            }
                        });
                    }
                };
            }
            BleTracker.getInstance().addScanListener(mScanCallback);
            mStarted.set(true);
        }
    }

    public void stop() {
        if (!mStarted.get()) {
            return;
        }
        if (mStarted.compareAndSet(true, false)) {
            BleTracker.getInstance().removeScanListener(mScanCallback);
            // Cleared last so that a later start can claim it again and re-add the kept listener.
            mStart.set(false);
        }
    }
}
