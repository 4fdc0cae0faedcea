/*
 * Samples the light, proximity, step-counter and pressure sensors that configuration selects, and
 * periodically reports their latest readings. init must run first: it builds the sensor manager,
 * records which sensor types the device has, maps config item names to sensor types and sets the
 * report aggregation interval. startTrack registers one shared listener for the chosen types and
 * schedules a repeating main-looper message. Each message runs trackSensorInfo, which re-registers
 * sensors if none have reported recently, builds a SensorReportBean from mSensorData and reports
 * it when reporting is enabled. stopTrack cancels the message and unregisters the listener.
 */
package com.meituan.banma.matrix.collect.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import com.alibaba.android.bindingx.core.internal.b;
import com.meituan.android.time.ServerClock;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.collect.CollectReportService;
import com.meituan.banma.matrix.collect.ICollectTracker;
import com.meituan.banma.matrix.collect.sensor.activity.ActivityMonitor;
import com.meituan.banma.matrix.config.LowFrequencyCollectConfig;
import com.meituan.banma.matrix.config.MatrixConfig;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 采集光线、距离、计步、气压等低频传感器信息
 */
public class LowFrequencySensorTracker implements ICollectTracker {
    public static final String TAG = "LowFrequencySensorTracker";
    public static final String MOTION_PERMISSION_REQUEST_SUCCESS = "motionPermissionRequestSuccess";
    private static final int MSG_SENSOR_TRACK = 1001;
    @SceneBind
    public LowFrequencyCollectConfig mCollectConfig;
    private Handler mDealHandler;
    private boolean mInited = false;
    /**
     * Atomic flag so that start and stop each take effect only on the call that actually flips the
     * state.
     */
    private AtomicBoolean mStart = new AtomicBoolean(false);
    private MatrixSensorManager mSensorManager;
    private List<Integer> mSensorTypes;
    /**
     * Stays null until init reads the config items; if it is null or empty, startTrack bails out
     * before scheduling anything.
     */
    private int[] collectSensorTypes = null;
    /**
     * Keyed by sensor type, each value is {accuracy, value0, value1, ...}; only the most recent
     * event per type is kept.
     */
    private SparseArray<float[]> mSensorData = new SparseArray<>();
    /**
     * SystemClock.elapsedRealtime of the last sensor event; it stays 0 until the first event
     * arrives.
     */
    private long mLastSensorUpdateTime;
    /**
     * Listener currently registered, kept so resetSensor and stopTrack can unregister exactly that
     * instance.
     */
    private LocalSensorListener mLastSensorListener;
    // 获取当前行为信息
    private ActivityMonitor mActivityMonitor;
    private SensorReportBean.ActivityInfo mActivityInfo = new SensorReportBean.ActivityInfo();

    private LowFrequencySensorTracker() {
        SceneBinding.bind(this);
    }

    public static LowFrequencySensorTracker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    public static class SingletonHolder {
        private static final LowFrequencySensorTracker instance = new LowFrequencySensorTracker();

        private SingletonHolder() {
        }
    }

    @Override
    public boolean collectSwitchOn() {
        return mCollectConfig != null && mCollectConfig.collectSwitchOn();
    }

    /**
     * Guarded by mInited so that repeated calls do nothing. It must run before startTrack and
     * stopTrack, and it requires mCollectConfig to be non-null.
     */
    public void init(Context context) {
        if (mInited) {
            return;
        }
        if (mDealHandler == null) {
            // The handler runs on the main looper, so each tracking tick and report runs on the
            // main thread.
            mDealHandler = new LowFrequencySensorTracker.LocalHandler(Looper.getMainLooper());
        }
        mSensorManager = MatrixSensorManager.createSensorManager(context, mCollectConfig.getPrivacyToken());
        // Records every sensor type the device reports, so registerSensorListener can skip
        // configured types the hardware lacks.
        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        mSensorTypes = new ArrayList<>(sensors.size());
        for (int i = 0; i < sensors.size(); i++) {
            Sensor sensor = sensors.get(i);
            mSensorTypes.add(sensor.getType());
        }

        readCollectSensorConfig(mCollectConfig.getItems());
        // The report frequency is multiplied by 60; a value of 5 gives 300.
        Link.setLinkReportInterval("9",
                mCollectConfig.getReportFrequency() * 60); // 设置聚合时间间隔

        // 初始化行为监控器
        mActivityMonitor = new ActivityMonitor(MatrixBaseInit.appContext());

        mInited = true;
    }

    /**
     * Stores the latest activity with a server-clock timestamp; trackSensorInfo reads it at the
     * next tick.
     */
    public void setActivityInfo(int activityType, int activityConfidence) {
        if (mActivityInfo == null) {
            mActivityInfo = new SensorReportBean.ActivityInfo();
        }
        mActivityInfo.activityType = activityType;
        mActivityInfo.activityConfidence = activityConfidence;
        mActivityInfo.activityTime = ServerClock.currentTimeMillis();
    }

    public void startTrack() {
        if (!mInited) {
            MatrixLog.e(TAG, "start track but no initialized");
            return;
        }
        // If the config lists no sensors, the flag stays true after the early return, so later
        // startTrack calls log "already started" until stopTrack resets it.
        if (mStart.compareAndSet(false, true)) {
            if (collectSensorTypes == null || collectSensorTypes.length == 0) {
                MatrixLog.e(TAG, "start track but collect config no sensor");
                HashMap<String, Object> detail = new HashMap<>();
                detail.put("collectErrorType", "config");
                Matrix.getInstance().monitor("sensorCollectError", detail, 1);
                return;
            }

            // Prevents a second pending tick; the first report fires one interval after start.
            if (!mDealHandler.hasMessages(MSG_SENSOR_TRACK)) {
                mDealHandler.sendEmptyMessageDelayed(MSG_SENSOR_TRACK, getInterval());
            }
            // Registers the listener for the configured sensors. This runs after the config check,
            // so collectSensorTypes is non-empty here.
            resetSensor();

            // 启动行为监控器，传递更新间隔
            if (mActivityMonitor != null) {
                mActivityMonitor.startUpdate(getInterval());
            }
        } else {
            MatrixLog.e(TAG, "has already started track");
        }
    }

    public void stopTrack() {
        if (!mInited) {
            MatrixLog.e(TAG, "stop track but no initialized");
            return;
        }
        // Only the call that flips the flag from true to false cancels the tick and unregisters
        // the listener.
        if (mStart.compareAndSet(true, false)) {
            mDealHandler.removeMessages(MSG_SENSOR_TRACK);
            if (mLastSensorListener != null) {
                mSensorManager.unregisterListener(mLastSensorListener);
                mLastSensorListener = null;
            }

            // 停止行为监控器
            mActivityMonitor.stopUpdate();
        }
    }

    /**
     * Runs on every handler tick. The stall check comes first, but a reset only re-registers
     * listeners, so this report still uses the readings already in mSensorData.
     */
    private void trackSensorInfo() {
        checkNeedUnregister();

        // The bean is built even when reporting is off, because building it also caches sensor
        // features in FeatureManager.
        SensorReportBean bean = SensorReportBean.from(mSensorData, mActivityInfo, mCollectConfig.featureSwitchOn(), mCollectConfig.getFeatureExpireTime());
        if (mCollectConfig.reportSwitchOn()) {
            Link.create(CollectReportService.class).reportLowFrequency(bean);
        }
    }

    /**
     * The collect frequency is used directly as the Handler delay, which sendEmptyMessageDelayed
     * treats as milliseconds.
     */
    private int getInterval() {
        return mCollectConfig.getCollectFrequency();
    }

    /**
     * Unknown names are skipped and duplicates are kept; for example,
     * {"brightness","foo","pressure"} yields {TYPE_LIGHT, TYPE_PRESSURE}. A null or empty array
     * returns early, leaving collectSensorTypes unchanged.
     */
    private void readCollectSensorConfig(String[] items) {
        if (items == null || items.length == 0) {
            return;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            String sensor = items[i];
            switch (sensor) {
                case "brightness":
                    list.add(Sensor.TYPE_LIGHT);
                    break;
                case "proximity":
                    list.add(Sensor.TYPE_PROXIMITY);
                    break;
                case "stepCounter":
                    list.add(Sensor.TYPE_STEP_COUNTER);
                    break;
                case "pressure":
                    list.add(Sensor.TYPE_PRESSURE);
                    break;
            }
        }
        int[] sensorTypes = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            sensorTypes[i] = list.get(i);
        }
        collectSensorTypes = sensorTypes;
    }

    private void extractSensorInfo(SensorEvent event) {
        if (event == null || event.values == null) {
            return;
        }
        // Index 0 holds the accuracy, so the measured values shift up by one;
        // SensorReportBean.from relies on this and reads index 1.
        float[] values = new float[event.values.length + 1];
        values[0] = event.accuracy;
        for (int i = 0; i < event.values.length; i++) {
            values[i + 1] = event.values[i];
        }
        // Overwrites the previous reading for this sensor type.
        mSensorData.put(event.sensor.getType(), values);
    }


    /**
     * Types absent from mSensorTypes are logged and skipped. Registration exceptions are logged
     * and swallowed, so one failing sensor does not stop the others from registering.
     */
    private void registerSensorListener(LocalSensorListener sensorListener, int sensorType) {
        if (!mSensorTypes.contains(sensorType)) {
            MatrixLog.e(TAG, "unsupported sensor type: " + sensorType);
            return;
        }
        try {
            Sensor sensor = mSensorManager.getDefaultSensor(sensorType);
            if (sensor != null) {
                mSensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                MatrixLog.e(TAG, "register sensor type " + sensorType);
            }
        } catch (Exception e) {
            MatrixLog.d(LowFrequencySensorTracker.TAG, "registerSensorListener error happens:" + e.getMessage());
        }
    }

    /**
     * Triggers when the time since the last event exceeds interval times SENSOR_MONITOR_THRESHOLD;
     * with an interval of 60000 and a threshold of 3, a gap above 180000 ms triggers. Because
     * mLastSensorUpdateTime starts at 0, the first tick also triggers whenever uptime already
     * exceeds that limit.
     */
    private void checkNeedUnregister() {
        long interval = SystemClock.elapsedRealtime() - mLastSensorUpdateTime;
        if (interval > getInterval() * MatrixConfig.SENSOR_MONITOR_THRESHOLD) {
            // The timestamp is moved forward so that silent sensors cause a reset only once per
            // full gap, not on every tick.
            mLastSensorUpdateTime = SystemClock.elapsedRealtime();
            MatrixLog.e(TAG, "过去3min采集未收到传感器数据，重置传感器" + interval);
            resetSensor();

            // 恢复采集的时候上报
            HashMap detail = b.mapOf("collectErrorType", "no_data");
            Matrix.getInstance().monitor("sensorCollectError", detail, 1);
        }
    }


    /**
     * Creates a new listener each time and unregisters the old one before registering. Callers
     * must ensure collectSensorTypes is non-null; startTrack checks this before the first call,
     * and ticks are only scheduled after that check.
     */
    private void resetSensor() {
        LocalSensorListener sensorListener = new LocalSensorListener();
        if (mLastSensorListener != null) {
            mSensorManager.unregisterListener(mLastSensorListener);
        }
        for (int i = 0; i < collectSensorTypes.length; i++) {
            registerSensorListener(sensorListener, collectSensorTypes[i]);
        }
        mLastSensorListener = sensorListener;
    }

    public class LocalSensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            extractSensorInfo(event);
            // Refreshes the timestamp that checkNeedUnregister compares against.
            mLastSensorUpdateTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    public class LocalHandler extends Handler {

        public LocalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SENSOR_TRACK:
                    trackSensorInfo();
                    // Re-queues itself after each run, so ticks repeat about every interval plus
                    // the time trackSensorInfo takes until stopTrack removes the message.
                    mDealHandler.sendEmptyMessageDelayed(MSG_SENSOR_TRACK, getInterval());
                    break;
                default:
                    MatrixLog.d(TAG, "handleMessage 未知事件：" + msg.what);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
