/*
 * Process-wide singleton that starts the SDK and acts as its facade. init stores the host context
 * and IMatrix, then brings up storage, the common agent and UUID, logging, the clock, base modules
 * and IPC in a fixed order. Only the "daemon" process then starts the engines, global features and
 * arrival detection. Every process starts the waybill client, and the initialized flag is set
 * last. The remaining methods delegate to beacon, tracker and native-model singletons. monitor and
 * request forward to the host but do nothing while no host is set.
 */
package com.meituan.banma.matrix;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.base.common.uuid.UUIDProvider;
import com.meituan.banma.base.common.uuid.UuidDataSource;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.link.util.EncryptUtils;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.beacon.BeaconAdvertiseModel;
import com.meituan.banma.matrix.beacon.BeaconDetect;
import com.meituan.banma.matrix.beacon.BeaconDetectCallback;
import com.meituan.banma.matrix.beacon.VBeaconAdvertiseModel;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.collect.celltower.CellTowerTracker;
import com.meituan.banma.matrix.collect.satellite.SatelliteTracker;
import com.meituan.banma.matrix.collect.sensor.HighFrequencySensorTracker;
import com.meituan.banma.matrix.collect.sensor.LowFrequencySensorTracker;
import com.meituan.banma.matrix.collect.wifi.WifiTracker;
import com.meituan.banma.matrix.config.BaseHostConfig;
import com.meituan.banma.matrix.config.LocalLogger;
import com.meituan.banma.matrix.ipc.MatrixIPC;
import com.meituan.banma.matrix.model.v2.NativeModelSupport;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.WaybillClient;

import java.util.HashMap;
import java.util.Map;

public class Matrix {

    private static final String TAG = "Matrix";
    /**
     * Set by init; startCollect passes it to the trackers, so collection before init hands them
     * null.
     */
    public Context context;
    public IMatrix matrix;
    /**
     * Becomes true only after init has finished every step, including starting the waybill client.
     */
    public boolean initialized;
    /**
     * initCommonAgent reads this flag during init, so it must be set before init to affect
     * CommonAgent.
     */
    public boolean debug = false;

    /**
     * The holder idiom creates the instance lazily on the first getInstance call. Java class
     * initialization makes that creation thread-safe.
     */
    public static class SingletonHolder {
        private static final Matrix INSTANCE = new Matrix();

        private SingletonHolder() {
        }
    }

    public static Matrix getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Matrix() {
    }

    /**
     * DataBoard is initialized before initCommonAgent because initUuid's data source reads and
     * writes DataBoard. MatrixLog can take matrix.log() only because matrix is assigned just
     * above.
     */
    public void init(@NonNull Context context, @NonNull IMatrix matrix) {
        this.context = context;
        this.matrix = matrix;
        DataBoard.init(context, true);
        initCommonAgent(context);
        MatrixLog.init(matrix.log());
        AppClock.init(context);
        MatrixBaseInit.init(context);
        MatrixIPC.getInstance().init(context);
        String processStr = ProcessUtil.myShortProcessName(context);
        // Only the process whose short name is "daemon" runs MatrixInit, GlobalFeatureInit and
        // ArriveDetectManager; other processes skip them. GlobalFeatureInit depends on this.matrix
        // having been set earlier in this method.
        if (TextUtils.equals(processStr, "daemon")) {
            MatrixInit.init(context);
            GlobalFeatureInit.init();
            ArriveDetectManager.getInstance().init();
        }
        WaybillClient.getInstance().start(context);
        this.initialized = true;
    }

    private void initCommonAgent(Context context) {
        CommonAgent.Config config = new CommonAgent.Config();
        // The config and initBase each receive their own BaseHostConfig. initBase runs before
        // init, and UUID setup comes last.
        config.setHostContext(new BaseHostConfig(context))
                .setLogHandler(new LocalLogger());
        CommonAgent.initBase(new BaseHostConfig(context), getInstance().debug);
        CommonAgent.init(config);
        initUuid();
    }

    private void initUuid() {
        // The UUID is stored encrypted in DataBoard under "MATRIX_UUID". getUuid decrypts whatever
        // is stored, falling back to the default when the key is missing.
        UUIDProvider.injectUuidDataSource(new UuidDataSource() {
            @Override
            public String getUuid() {
                String en = DataBoard.getInstance().getString("MATRIX_UUID", "");
                return EncryptUtils.decrypt(en);
            }

            @Override
            public void saveUuid(String uuid) {
                String en = EncryptUtils.encrypt(uuid);
                DataBoard.getInstance().putData("MATRIX_UUID", en);
            }
        });
        // Runs after the data source is injected, so building the UUID reads and saves through the
        // encrypted DataBoard entry.
        UUIDProvider.buildUUID(context, null);
    }

    public IMatrix config() {
        return matrix;
    }

    public boolean isVBeaconAdverting() {
        return VBeaconAdvertiseModel.getInstance().isAdvertising();
    }

    public boolean isBeaconAdverting() {
        return BeaconAdvertiseModel.getInstance().isAdvertising();
    }

    /**
     * The overload with scanPeriod passes it on; the two-argument overloads further down leave it
     * to the advertiser.
     */
    public void startVBeacon(long timeStamp, String extraData, int scanPeriod) {
        VBeaconAdvertiseModel.getInstance().startAdvertising(timeStamp, extraData, scanPeriod);
    }

    public void startBeacon(String uuid, String extraUuid, int scanPeriod) {
        BeaconAdvertiseModel.getInstance().startAdvertising(uuid, extraUuid, scanPeriod);
    }

    public void startVBeacon(long timeStamp, String extraData) {
        VBeaconAdvertiseModel.getInstance().startAdvertising(timeStamp, extraData);
    }

    public void startBeacon(String uuid, String extraUuid) {
        BeaconAdvertiseModel.getInstance().startAdvertising(uuid, extraUuid);
    }

    public void stopVBeacon() {
        VBeaconAdvertiseModel.getInstance().stopAdvertising();
    }

    public void stopBeacon() {
        BeaconAdvertiseModel.getInstance().stopAdvertising();
    }

    public void startBeaconDetect(String uuid, String extraUuid,
                                  BeaconDetectCallback beaconDetectCallback) {
        BeaconDetect.getInstance().startDetect(uuid, extraUuid, beaconDetectCallback);
    }

    public void stopBeaconDetect(String uuid, String extraUuid) {
        BeaconDetect.getInstance().stopDetect(uuid, extraUuid);

    }

    /**
     * A tracker is initialized and started only when its own switch is on. Satellite tracking has
     * no switch check of its own and starts only when the cell-tower switch is on. Every tracker
     * is initialized before it is started.
     */
    public void startCollect() {
        if (LowFrequencySensorTracker.getInstance().collectSwitchOn()) {
            LowFrequencySensorTracker.getInstance().init(context);
            LowFrequencySensorTracker.getInstance().startTrack();
        }
        if (HighFrequencySensorTracker.getInstance().collectSwitchOn()) {
            HighFrequencySensorTracker.getInstance().init(context);
            HighFrequencySensorTracker.getInstance().startTrack();
        }
        if (CellTowerTracker.getInstance().collectSwitchOn()) {
            SatelliteTracker.getInstance().init(context);
            SatelliteTracker.getInstance().startTrack();
            CellTowerTracker.getInstance().init(context);
            CellTowerTracker.getInstance().startTrack();
        }
        if (BleTracker.getInstance().collectSwitchOn()) {
            BleTracker.getInstance().init();
            BleTracker.getInstance().startCollect("start");
        }
        if (WifiTracker.getInstance().collectSwitchOn()) {
            WifiTracker.getInstance().init(context);
            WifiTracker.getInstance().startCollect();
        }
    }

    /**
     * Stops every tracker regardless of its switch, so trackers that never started also receive
     * stopTrack or stopCollect.
     */
    public void stopCollect() {
        LowFrequencySensorTracker.getInstance().stopTrack();
        HighFrequencySensorTracker.getInstance().stopTrack();
        CellTowerTracker.getInstance().stopTrack();
        SatelliteTracker.getInstance().stopTrack();
        WifiTracker.getInstance().stopCollect();
        BleTracker.getInstance().stopCollect();
    }

    /**
     * Sensor and signal collection starts before the native model is initialized and started.
     * stopNativeAlg undoes both steps in the same order.
     */
    public void startNativeAlg() {
        Matrix.getInstance().startCollect();
        NativeModelSupport.getInstance().init();
        NativeModelSupport.getInstance().startNativeAlg();
    }


    public void stopNativeAlg() {
        Matrix.getInstance().stopCollect();
        NativeModelSupport.getInstance().stopNativeAlg();
    }

    public Location currentLocation() {
        if (matrix == null) {
            return null;
        }
        return matrix.location();
    }

    /**
     * Returns silently when there is no host or the tag is empty. Caller data is merged after the
     * base fields, so a matching key overrides them; for example, data {"osType": 2} replaces the
     * default 1.
     */
    public void monitor(String tag, Map<String, Object> data, int level) {
        if (matrix == null || TextUtils.isEmpty(tag)) {
            return;
        }
        Map<String, Object> newData = new HashMap<>();
        newData.put("appId", matrix.appId());
        newData.put("dType", AppInfo.dType);
        newData.put("brand", AppInfo.brand);
        newData.put("appVersion", AppInfo.appVersion);
        newData.put("osType", 1);
        newData.put("osVersion", AppInfo.dVersion);
        if (data != null && data.size() > 0) {
            newData.putAll(data);
        }
        matrix.monitor(tag, newData, level);
    }

    /**
     * With no host or an empty URL the request is dropped and the callback is never invoked.
     */
    public void request(String plainUrl, Map<String, Object> params,
                        IMatrix.RequestCallback requestCallback) {
        if (matrix == null || TextUtils.isEmpty(plainUrl)) {
            return;
        }
        matrix.request(plainUrl, params, requestCallback);
    }
}
