package com.meituan.banma.matrix.collect.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.collect.CollectReportService;
import com.meituan.banma.matrix.collect.ICollectTracker;
import com.meituan.banma.matrix.config.BleCollectConfig;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.trigger.TriggerEvent;
import com.meituan.banma.bluetooth.utils.BluetoothUtils;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that runs BLE scans through a lazily created BleScanner, caches and reports each
 * result, and chains the next scan while collection stays on.
 */
public class BleTracker implements ICollectTracker {
    private static String TAG = "BluetoothTracker";
    private BleScanner bleScanner;
    private boolean bluetoothEnable;
    @SceneBind
    public BleCollectConfig mCollectConfig;
    private boolean mInit;
    /**
     * Plain ArrayList iterated in onScanResult; adding or removing listeners from inside a
     * callback would throw ConcurrentModificationException.
     */
    private List<BleScanCallback> scanListeners = new ArrayList();
    private BtSwitchStateReceiver receiver = new BtSwitchStateReceiver();

    class ScanResultCallback implements BleScanCallback {
        ScanResultCallback() {
        }

        /**
         * Listeners always get the result, but reporting and the next scan only happen while
         * Bluetooth is on, so turning Bluetooth off ends the scan chain.
         */
        public void onScanResult(BleScanResult scanResult) {
            BleCollectBean bleCollectBean = BleCollectBean.create(scanResult.bleInfoList, BleTracker.this.mCollectConfig.getMaxCount());
            if (BleTracker.this.mCollectConfig.featureSwitchOn()) {
                FeatureManager.getInstance().cacheNewFeature("_bleList", bleCollectBean.advDatas, BleTracker.this.mCollectConfig.getFeatureExpireTime());
            }
            for (BleScanCallback callback : BleTracker.this.scanListeners) {
                callback.onScanResult(scanResult);
            }
            if (!BleTracker.this.bluetoothEnable) {
                MatrixLog.d(BleTracker.TAG, "bluetooth is disable, no need schedule next scan.");
                return;
            } else if (BleTracker.this.mCollectConfig.reportSwitchOn()) {
                ((CollectReportService) Link.create(CollectReportService.class)).reportBleCollect(bleCollectBean);
            }
            // Without this the scanner is not rescheduled, so collection stops after the current
            // scan.
            if (BleTracker.this.collectSwitchOn()) {
                BleTracker.this.bleScanner.scheduleLeScanStartNext();
            }
        }
    }

    /**
     * Listens for adapter state changes. 10 and 12 are BluetoothAdapter.STATE_OFF and STATE_ON;
     * the turning-on and turning-off states are ignored.
     */
    public class BtSwitchStateReceiver extends BroadcastReceiver {
        private BtSwitchStateReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_OFF:
                        BleTracker.this.bluetoothEnable = false;
                        MatrixLog.e(BleTracker.TAG, "骑手在设置里关闭了蓝牙");
                        return;
                    case BluetoothAdapter.STATE_ON:
                        BleTracker.this.bluetoothEnable = true;
                        MatrixLog.e(BleTracker.TAG, "骑手在设置里打开了蓝牙");
                        // Restarts the scan chain that stopped while Bluetooth was off.
                        BleTracker.this.startCollect("bluetooth opened");
                        return;
                    default:
                        return;
                }
            }
        }
    }

    public static class SingletonHolder {
        private static final BleTracker INSTANCE = new BleTracker();

        private SingletonHolder() {
        }
    }

    public void addScanListener(BleScanCallback listener) {
        // Duplicates are ignored, so a listener is notified once per result.
        if (!this.scanListeners.contains(listener)) {
            this.scanListeners.add(listener);
        }
    }

    public static BleTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean collectSwitchOn() {
        return this.mCollectConfig != null && this.mCollectConfig.collectSwitchOn();
    }

    /**
     * Only a successful run sets mInit; if any step throws, the error is only logged and the next
     * call tries again.
     */
    public void init() {
        if (!this.mInit) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                MatrixBaseInit.appContext().registerReceiver(this.receiver, filter);
                this.bluetoothEnable = BluetoothUtils.isBluetoothEnabled(this.mCollectConfig.getPrivacyToken());
                // The report frequency is multiplied by 60, so a value of 5 becomes 300.
                Link.setLinkReportInterval("19", this.mCollectConfig.getReportFrequency() * 60);
                this.mInit = true;
            } catch (Exception e) {
                MatrixLog.d(TAG, e.getMessage());
            }
        }
    }

    public boolean isBleEnable() {
        // True only once a scanner has been created and Bluetooth is on.
        return this.bleScanner != null && this.bluetoothEnable;
    }

    public boolean isBluetoothEnable() {
        return this.bluetoothEnable;
    }

    public void removeScanListener(BleScanCallback listener) {
        this.scanListeners.remove(listener);
    }

    public void startCollect(String source) {
        MatrixLog.d(TAG, "bluetooth scan from " + source);
        initialScanner();
        if (this.bleScanner != null) {
            this.bleScanner.startLeScan();
        }
    }

    /**
     * The scanner is created once. If creation returns null, every later call tries again.
     */
    private void initialScanner() {
        if (this.bleScanner == null) {
            int scanDuration = this.mCollectConfig.getScanDuration();
            // The gap after each scan is chosen so that one cycle spans collectFrequency. For
            // example, frequency 60 and duration 10 give an interval of 50.
            int scanInterval = this.mCollectConfig.getCollectFrequency() - scanDuration;
            this.bleScanner = BleScanner.createScanner(MatrixBaseInit.appContext(), scanDuration, scanInterval);
            if (this.bleScanner != null) {
                this.bleScanner.setBleScanCallback(new ScanResultCallback());
            }
        }
    }

    /**
     * The scanner is kept, so a later startCollect reuses it.
     */
    public void stopCollect() {
        if (this.bleScanner != null) {
            this.bleScanner.stop();
        }
    }

    public void triggerScanByEvent(TriggerEvent event) {
        MatrixLog.d(TAG, "bluetooth scan trigger by event");
        initialScanner();
        if (this.bleScanner != null) {
            this.bleScanner.triggerScan(event);
        }
    }

    private BleTracker() {
        // Binds the @SceneBind field mCollectConfig to scene configuration.
        SceneBinding.bind(this);
    }
}
