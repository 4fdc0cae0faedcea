/*
 * Samples motion sensors at a high rate and periodically turns the latest readings into cached
 * features. onSensorChanged stores a copy of each event's values in mData, keyed by sensor type. A
 * task scheduled by startTrack reads those values, replaces missing or non-finite ones with zeros,
 * and derives azimuth, pitch and roll in degrees from the rotation vector. It then passes the
 * results to FeatureManager with the configured expiry. init must run before startTrack. An atomic
 * flag makes repeated start or stop calls no-ops.
 */
package com.meituan.banma.matrix.collect.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;

import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.collect.ICollectTracker;
import com.meituan.banma.matrix.config.HighFrequencyCollectConfig;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public class HighFrequencySensorTracker implements SensorEventListener, ICollectTracker {

    private final static String TAG = "HighFrequencySensorTracker";
    @SceneBind
    public HighFrequencyCollectConfig mCollectConfig;
    /**
     * Negative, so it cannot collide with an Android sensor type. It serves as the mData key for
     * the derived degrees, and registerSensor skips it.
     */
    private static final int SENSOR_TYPE_ROTATION_DEGREE = -1; //self-define
    public static final int[] TYPES = new int[]{
            Sensor.TYPE_ACCELEROMETER,          //加速度
            Sensor.TYPE_GRAVITY,                //重力
            Sensor.TYPE_GYROSCOPE,              //角速度
            Sensor.TYPE_MAGNETIC_FIELD,         //地磁
            Sensor.TYPE_PRESSURE,               //气压
            Sensor.TYPE_ROTATION_VECTOR,        //旋转
            SENSOR_TYPE_ROTATION_DEGREE,        //自定义 rotation处理后的degree
            Sensor.TYPE_GAME_ROTATION_VECTOR,   //游戏旋转向量
            Sensor.TYPE_GYROSCOPE_UNCALIBRATED  //未校准角速度
    };
    /**
     * Set once by init; startTrack refuses to run until it is true.
     */
    private boolean mInit = false;
    private AtomicBoolean mStart = new AtomicBoolean(false);
    /**
     * Handle to the periodic feature task, kept so stopTrack can cancel it.
     */
    private ScheduledFuture mCollectScheduledFuture;

    /**
     * Latest reading per sensor type; each new event for a type replaces the previous array.
     */
    private SparseArray<float[]> mData = new SparseArray<>();
    private MatrixSensorManager mSensorManager;


    public static HighFrequencySensorTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is only initialized on the first getInstance call, and JVM class
     * initialization creates INSTANCE exactly once, even across threads.
     */
    public static final class SingletonHolder {
        private static final HighFrequencySensorTracker INSTANCE = new HighFrequencySensorTracker();

        private SingletonHolder() {
        }
    }

    private HighFrequencySensorTracker() {
        SceneBinding.bind(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        synchronized (mData) {
            // Clones the values because the framework may reuse the event object and its array for
            // later events.
            mData.put(type, event.values.clone());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The configured collect frequency serves as both the initial delay and the repeat period
     * passed to periodExecute.
     */
    private int getPeriod() {
        return mCollectConfig.getCollectFrequency();
    }

    @Override
    public boolean collectSwitchOn() {
        return mCollectConfig != null && mCollectConfig.collectSwitchOn();
    }

    /**
     * Repeat calls return early. This reads the privacy token from the bound config and creates
     * the sensor manager wrapper that registerSensor and stopTrack use.
     */
    public void init(Context context) {
        if (mInit) {
            return;
        }
        String privacy = mCollectConfig.getPrivacyToken();
        mSensorManager = MatrixSensorManager.createSensorManager(context, privacy);

        mInit = true;
    }

    private void registerSensor() {
        //Register listener on each type.
        for (int type : TYPES) {
            if (type >= 0) {  //self-defined types are negative
                // A failure for one type is logged and does not stop the remaining types from
                // being registered.
                try {
                    mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(type), SensorManager.SENSOR_DELAY_GAME);
                } catch (Throwable t) {
                    MatrixLog.e("SensorTracker High frequency", "sensor type " + type + " error occurred : " + t);
                }
            }
        }
    }

    public void startTrack() {
        if (!mInit) {
            MatrixLog.e(TAG, "start track but no initialized");
            return;
        }

        // Only the caller that flips the flag from false to true registers listeners and schedules
        // the task. A second start, concurrent or later, only logs.
        if (mStart.compareAndSet(false, true)) {
            registerSensor();
            mCollectScheduledFuture = MatrixExecutorService.periodExecute(getPeriod(), getPeriod(), new Runnable() {
                @Override
                public void run() {
                    trackSensor();
                }
            });
        } else {
            MatrixLog.e(TAG, "has already started track");
        }
    }

    public void stopTrack() {
        // Runs only when tracking is active. unregisterListener drops every type at once, and
        // cancel(false) lets an in-progress run finish.
        if (mStart.compareAndSet(true, false)) {
            mSensorManager.unregisterListener(this);
            if (mCollectScheduledFuture != null && !mCollectScheduledFuture.isCancelled()) {
                mCollectScheduledFuture.cancel(false);
            }
        }
    }

    private void trackSensor() {
        cacheFeature();
    }

    private void cacheFeature() {
        float[] accValue = mData.get(Sensor.TYPE_ACCELEROMETER);
        float[] gravityValue = mData.get(Sensor.TYPE_GRAVITY);
        float[] gyroscopeValue = mData.get(Sensor.TYPE_GYROSCOPE);
        float[] mgValue = mData.get(Sensor.TYPE_MAGNETIC_FIELD);
        float[] rotationValue = mData.get(Sensor.TYPE_ROTATION_VECTOR);
        float[] gameRotationValue = mData.get(Sensor.TYPE_GAME_ROTATION_VECTOR);

        // A missing or non-finite reading becomes a zero vector, so cacheMotionFeature receives
        // three-element arrays. For example, if the accelerometer never fired, {0,0,0} is cached.
        if (accValue == null || !checkValidate(accValue)) {
            accValue = new float[3];
        }
        if (gravityValue == null || !checkValidate(gravityValue)) {
            gravityValue = new float[3];
        }
        if (gyroscopeValue == null || !checkValidate(gyroscopeValue)) {
            gyroscopeValue = new float[3];
        }
        if (mgValue == null || !checkValidate(mgValue)) {
            mgValue = new float[3];
        }
        if (gameRotationValue == null || !checkValidate(gameRotationValue)) {
            gameRotationValue = new float[3];
        }

        // The rotation vector gets no zero fallback. It and its derived degrees are cached only
        // when a valid reading exists, and checkValidate also covers null.
        if(checkValidate(rotationValue)){
            FeatureManager.getInstance().cacheNewFeature("_rotation_vector", rotationValue, mCollectConfig.getFeatureExpireTime());
            float[] degreeResult = calculateRotation(rotationValue);
            // The derived degrees are stored in mData under the custom key and cached together
            // with the current wall-clock time.
            if (checkValidate(degreeResult)) {
                synchronized (mData) {
                    mData.put(SENSOR_TYPE_ROTATION_DEGREE, degreeResult);
                }
                FeatureManager.getInstance().cacheNewFeature("_rotation_degree", degreeResult, mCollectConfig.getFeatureExpireTime());
                FeatureManager.getInstance().cacheNewFeature("_rotation_degree_time", System.currentTimeMillis(), mCollectConfig.getFeatureExpireTime());
            }
        }
        // After the fallback above, this condition holds on each run, so a zero vector is cached
        // when no valid game rotation reading exists.
        if(gameRotationValue != null && gameRotationValue.length >= 3){
            FeatureManager.getInstance().cacheNewFeature("_game_rotation_vector", gameRotationValue, mCollectConfig.getFeatureExpireTime());
        }

        FeatureManager.getInstance().cacheMotionFeature(accValue, gravityValue, gyroscopeValue, mgValue, mCollectConfig.getFeatureExpireTime());
    }

    /**
     * Only the first three components are checked; extra elements, such as a rotation vector's
     * fourth value, are not examined.
     */
    private boolean checkValidate(float[] values) {
        //already check null value.
        return values != null && values.length >= 3
                && !Float.isNaN(values[0]) && !Float.isInfinite(values[0])
                && !Float.isNaN(values[1]) && !Float.isInfinite(values[1])
                && !Float.isNaN(values[2]) && !Float.isInfinite(values[2]);
    }

    /**
     * export: azimuth，pitch，roll
     */
    public float[] calculateRotation(float[] rotationValue) {
        // Builds a 4x4 rotation matrix from the vector. Remapping with AXIS_X and AXIS_Z expresses
        // orientation for a device held upright. getOrientation then yields azimuth, pitch and
        // roll in radians.
        float[] tempResult = new float[3];
        float[] tempRotationMatrix = new float[16];
        SensorManager.getRotationMatrixFromVector(tempRotationMatrix, rotationValue);
        SensorManager.remapCoordinateSystem(tempRotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, tempRotationMatrix);
        SensorManager.getOrientation(tempRotationMatrix, tempResult);
        // Converts radians to degrees; for example, an azimuth of π/2 becomes 90.
        tempResult[0] = (float) Math.toDegrees(tempResult[0]);
        tempResult[1] = (float) Math.toDegrees(tempResult[1]);
        tempResult[2] = (float) Math.toDegrees(tempResult[2]);
        return tempResult;
    }


}
