/*
 * Gathers motion, orientation, light and proximity readings through a privacy-wrapped sensor
 * manager and feeds them to the positioning engine at a fixed pace. The listener only caches the
 * newest values, accuracies and timestamps. A 40 ms CountDownTimer then calls
 * setDataFromJavaToJni, which pushes the cached accelerometer, magnetometer, gyroscope and
 * rotation data to EngineInstance with per-sensor time deltas, and sends light and proximity at
 * most every 500 ms. startSensor and stopSensor do their work as tasks posted to the
 * LocateNaviThread, so setSensorThread must be called before either. mRecordSensorStatus keeps a
 * status code per sensor, which getSensorStatus exposes.
 */
package com.meituan.android.common.pos.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.CountDownTimer;

import com.meituan.android.common.pos.EngineInstance;
import com.meituan.android.common.pos.utils.LocateNaviThread;
import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.sankuai.navisdk.shadow.init.TokenHolder;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.meituan.uploadfile.clouddata.UploadCloudConfig;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listener callbacks, timer ticks and the start and stop tasks all run on the sensor thread, so
 * the cached fields below are read and written there without locking; the synchronized start and
 * stop methods only serialize the posting itself.
 */
public class SensorManager {
  /**
   * debug日志 TAG
   */
  private static final String TAG = "SensorManager";
  /**
   * Passed as the second triple of each accelerometer, magnetometer and gyroscope call, next to
   * the live x, y, z values.
   */
  private static final float ORIGIN_X = -1.0f;
  private static final float ORIGIN_Y = -1.0f;
  private static final float ORIGIN_Z = -1.0f;
  /**
   * Status codes stored in mRecordSensorStatus and returned by getSensorStatus: 0 when the device
   * has no such sensor or the key was never set, 1 after registration, 2 after stopSensor.
   */
  private static final int SENSOR_NOT_FIND = 0;
  private static final int SENSOR_RESIGTER_OPEN = 1;
  private static final int SENSOR_RESIGTER_CLOSE = 2;
  private static final int SIGINTER_VAL = -1;
  private static final long TICK_TIME = SIGINTER_VAL;
  private static final long LOCALTICK_TIME = SIGINTER_VAL;
  /**
   * Used as the samplingPeriodUs argument of registerListener for the motion sensors; Android
   * reads values 0 to 3 as its SENSOR_DELAY constants, so 1 selects SENSOR_DELAY_GAME rather than
   * one microsecond.
   */
  private static final int SAMPLING_PERIODUS = 1;
  /**
   * Sensors do not need to run stilll , 24 hours
   */
  private static final int DATA_TIME = 86400000;
  /**
   * Keys of mRecordSensorStatus, and the strings callers pass to getSensorStatus.
   */
  private static final String ACC = "ACC";
  private static final String MAG = "MAG";
  private static final String ORIENTATION = "ORIENTATION_VALS";
  private static final String GYROSCOPE = "GYROSCOPE";
  private static final String MATRIX = "MATRIX";
  private static final String LIGHT = "LIGHT";
  private static final String PROXIMITY = "PROXIMITY";
  /**
   * Null when the privacy wrapper returns none; then every sensor field stays null and startSensor
   * registers nothing.
   */
  private final MtSensorManager mtSensorManager;
  //check wether sensors work
  public HashMap<String, Integer> mRecordSensorStatus = new HashMap<String, Integer>();
  private CountDownTimer mPosEngineTimer;
  private boolean mStartAllSensorEnable = false;
  private boolean mStopAllSensorEnable = false;
  /**
   * Latest values and accuracy codes from the newest event of each type, replaced on each event
   * and read on every timer tick.
   */
  private Sensor mAccSensor, mMagSensor, mGyroSensor, mRoationVecterSensor, mLightSensor, mProximitySensor;
  private float[] accelVals, magVals, gyroscopeVals, rotationVecVals, CompassVals;
  private int accelAccuracy, magAccuracy, gyroscopeAccuracy;
  /**
   * Millisecond stamps of the newest and previously forwarded events, from which the per-sensor
   * deltas passed to the engine are derived.
   */
  private long mAccTimeStamp = 0;
  private long mLastAccTimeStamp = 0;
  private long mCurrentMagTimeStamp = 0;
  private long mLastMagTimeStamp = 0;
  private long mCurrentGyroTimeStamp = 0;
  private long mLastGyroTimeStamp = 0;
  private int mAccTimeDifference = 0;
  private long mAccSensorEventTime = 0;
  private int mMagTimeDifference = 0;
  private long mMagSensorEventTime = 0;
  private int mGryTimeDifference = 0;
  private long mGrySensorEventTime = 0;
  private long mCurrentRotateVecTimeStamp = 0;
  private long mLightEventTime = 0;
  private float mLightValue = 0;
  private long mLastLightCallTime = 0;
  private long mProximityEventTime = 0;
  private float mProximityValue = 0;
  private long mLastProximityCallTime = 0;
  private LocateNaviThread mThread = null;
  /**
   * Callback counters that getSensorCount reports and resets when the sensors stop.
   */
  private int mCountTick = 0;
  private int mAccCount = 0;
  private int mOtherSensorCount = 0;
  private int mProximityCount = 0;
  private int mLightCount = 0;
  private int mCallLightCC = 0;

  /*
   * 旋转矩阵，由旋转矢量计算得出
   */
  private final float[] rotationMatrix = new float[9];

  /*
   * 保存手机方向（欧拉角）数据
   */
  private final float[] orientationVals = new float[3];

  private final ConcurrentHashMap<String, String> mMap = new ConcurrentHashMap<String, String>();

  /**
   * 监听事件，当传感器的值发生变化时回调此方法，我们的逻辑都写在这里
   */
  private final SensorEventListener sensorListener = new SensorEventListener() {

    @Override
    public void onSensorChanged(SensorEvent event) {
      //排除invalid null event
      if (event == null) {
        return;
      }

      // Counts every non-null callback; getSensorCount resets it.
      mCountTick++;
      /**
       * 当传感器调用时，	获取当前传感器的类型(加速度arg,磁场mfld等)与精度(acc)
       */

      switch (event.sensor.getType()) {

        case Sensor.TYPE_ACCELEROMETER:

          // the array returnd from event is a static array, clone it
          mAccCount++;
          accelVals = event.values.clone();
          accelAccuracy = event.accuracy;
          // Android event timestamps are in nanoseconds, so dividing by 1,000,000 gives
          // milliseconds, e.g. 5,000,040,000,000 ns becomes 5,000,040 ms; the accelerometer keeps
          // milliseconds in both fields.
          mAccSensorEventTime = event.timestamp / 1000000;
          mAccTimeStamp = mAccSensorEventTime;
          break;
        case Sensor.TYPE_MAGNETIC_FIELD:
          mOtherSensorCount++;
          magVals = event.values.clone();
          magAccuracy = event.accuracy;
          // Unlike the accelerometer, the raw nanosecond value is kept here and passed to the
          // engine as the event time; only mCurrentMagTimeStamp is converted to milliseconds for
          // the delta.
          mMagSensorEventTime = event.timestamp;
          mCurrentMagTimeStamp = mMagSensorEventTime / 1000000;
          break;

        case Sensor.TYPE_GYROSCOPE:
          mOtherSensorCount++;
          gyroscopeVals = event.values.clone();
          gyroscopeAccuracy = event.accuracy;
          // Same split as the magnetometer: nanoseconds are forwarded, milliseconds are used for
          // the delta.
          mGrySensorEventTime = event.timestamp;
          mCurrentGyroTimeStamp = mGrySensorEventTime / 1000000;
          break;
        case Sensor.TYPE_ROTATION_VECTOR:
          // Read by calculateMatrix on a later tick; a nonzero mCurrentRotateVecTimeStamp marks
          // that at least one rotation event has arrived.
          rotationVecVals = event.values;
          mCurrentRotateVecTimeStamp = event.timestamp / 1000000;
          break;
        case Sensor.TYPE_LIGHT:
          float[] lightValues = event.values;
          // Only the first value is used; the cached value and time reach the engine on the 500 ms
          // throttle, not on each event.
          if (lightValues != null && lightValues.length >= 1) {
            mLightValue = lightValues[0];
            mLightEventTime = event.timestamp / 1000000;
            mLightCount++;
            float result = lightValues[0];
          }
          break;
        case Sensor.TYPE_PROXIMITY:
          float[] proximityValues = event.values;
          if (proximityValues != null && proximityValues.length >= 1) {
            mProximityCount++;
            mProximityValue = proximityValues[0];
            mProximityEventTime = event.timestamp / 1000000;
            float result = proximityValues[0];
          }
          break;
        default:
          break;
      }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

  };

  /**
   * Looks up the default sensor of each type once; any sensor the device lacks stays null, and
   * startSensor later records it as not found and skips it.
   */
  public SensorManager(Context ctx) {

    mtSensorManager = Privacy.createSensorManager(ctx, TokenHolder.getNaviBizToken());
    if (mtSensorManager != null) {
      mAccSensor = mtSensorManager
              .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      mMagSensor = mtSensorManager
              .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
      mGyroSensor = mtSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
      mRoationVecterSensor = mtSensorManager
              .getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
      mLightSensor = mtSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
      mProximitySensor = mtSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

  }

  /**
   * 根据旋转矢量计算旋转矩阵和欧拉角并传给引擎
   */
  private void calculateMatrix(long timestamp, final int timeDifferenceVals) {
    // Sensors whose name contains "seudo" are skipped, and so is every tick before the first
    // rotation event has arrived.
    if (mRoationVecterSensor != null && !mRoationVecterSensor.getName().contains("seudo")
            && rotationVecVals != null && rotationVecVals.length >= 3
            && mCurrentRotateVecTimeStamp != 0 ) {

      // Fills the 3x3 rotationMatrix (9 floats) from the vector, then derives azimuth, pitch and
      // roll in radians into orientationVals; both arrays are reused on every tick.
      android.hardware.SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVecVals);
      android.hardware.SensorManager.getOrientation(rotationMatrix, orientationVals);


      // The timestamp passed here is the accelerometer event time from setDataFromJavaToJni, not
      // the rotation event's own time.
      EngineInstance.getInstance().SetRotationData(rotationMatrix, System.currentTimeMillis(),  timestamp);

      if (orientationVals != null && orientationVals.length >= 3) {
        EngineInstance.getInstance().SetEulerAngleData(orientationVals[0],
                orientationVals[1], orientationVals[2],
                orientationVals.length, timeDifferenceVals, System.currentTimeMillis(),timestamp);
      }
      // ORIENTATION is only ever marked open here, so it reads as not found until the first matrix
      // is computed.
      mRecordSensorStatus.put(MATRIX, SENSOR_RESIGTER_OPEN);
      mRecordSensorStatus.put(ORIENTATION, SENSOR_RESIGTER_OPEN);
    }
  }


  /**
   * 获取sensor回调统计详细统计，并清零计数
   */
  private String getSensorCount() {
    String result = "accCount:" + mAccCount + " otherCount:" + mOtherSensorCount
            + " light:" + mLightCount + " mProximity:" + mProximityCount
            + " mCallLightCC:" + mCallLightCC;
    // Because the counters reset here, each stopSensor log shows the counts gathered since the
    // previous stop.
    mAccCount = 0;
    mCountTick = 0;
    mOtherSensorCount = 0;
    mLightCount = 0;
    mProximityCount = 0;
    mCallLightCC = 0;
    return result;
  }

  /**
   * 将数据传输到EngineInstance（实例）
   */
  private void setDataFromJavaToJni() {
    // Nothing reaches the engine, not even gyro, light or proximity data, until both an
    // accelerometer and a magnetometer event have arrived.
    if (accelVals == null || magVals == null
            || accelVals.length < 1 || magVals.length < 1) {
      return;
    }

    //时间戳保持一致
    final long javaTime = System.currentTimeMillis();

    /**
     *底层获取加速度数据
     */
    if (mAccSensor != null && !mAccSensor.getName().contains("seudo")
            && accelVals.length >= 3) {
      // This call sends the delta computed on the previous tick; the lines below then refresh it
      // for the next one.
      EngineInstance.getInstance().SetAccelerometerData(accelVals[0],
              accelVals[1], accelVals[2], ORIGIN_X, ORIGIN_Y, ORIGIN_Z,
              accelVals.length, mAccTimeDifference, javaTime,mAccSensorEventTime,convertAccuracy(accelAccuracy));
    }

    long vaildTimeInSecond = mAccTimeStamp;
    // Example: last forwarded 1,000 ms and newest event 1,040 ms give 40; if no new event came
    // since the last tick, the stamp is unchanged and the delta is 0. The first tick, with nothing
    // stored yet, is forced to 0.
    mAccTimeDifference = (int) (vaildTimeInSecond - mLastAccTimeStamp);
    if (mLastAccTimeStamp == 0) {
      mAccTimeDifference = 0;
    }

    mLastAccTimeStamp = vaildTimeInSecond;

    // Runs between the accelerometer and magnetometer steps, so the rotation data shares the
    // accelerometer's event time and delta.
    calculateMatrix(mAccSensorEventTime, mAccTimeDifference);
    long vaildMagTimeInMs = mCurrentMagTimeStamp;
    // Unlike the accelerometer, the magnetometer delta is refreshed before it is sent, so it
    // describes the current tick; the gyroscope works the same way.
    mMagTimeDifference = (int) (vaildMagTimeInMs - mLastMagTimeStamp);
    if (mLastMagTimeStamp == 0) {
      mMagTimeDifference = 0;
    }
    mLastMagTimeStamp = vaildMagTimeInMs;
    if (mMagSensor != null && !mMagSensor.getName().contains("seudo")
            && magVals.length >= 3) {
      EngineInstance.getInstance().SetMagnetometerData(magVals[0],
              magVals[1], magVals[2], ORIGIN_X, ORIGIN_Y, ORIGIN_Z,
              magVals.length, mMagTimeDifference, javaTime,mMagSensorEventTime, convertAccuracy(magAccuracy));
    }

    long vaildGyroTimeInMs = mCurrentGyroTimeStamp;
    mGryTimeDifference = (int) (vaildGyroTimeInMs - mLastGyroTimeStamp);
    if (mLastGyroTimeStamp == 0) {
      mGryTimeDifference = 0;
    }
    mLastGyroTimeStamp = vaildGyroTimeInMs;
    // Gyro values are checked for null here because the early return above covers only the
    // accelerometer and magnetometer.
    if (mGyroSensor != null && !mGyroSensor.getName().contains("seudo")
            && gyroscopeVals != null && gyroscopeVals.length >= 3) {
      EngineInstance.getInstance().SetGyroData(gyroscopeVals[0],
              gyroscopeVals[1], gyroscopeVals[2], ORIGIN_X, ORIGIN_Y,
              ORIGIN_Z, gyroscopeVals.length, mGryTimeDifference, javaTime,mGrySensorEventTime,
              convertAccuracy(gyroscopeAccuracy));
    }
    // 加速传感器、陀螺仪传感器、磁场传感器三者响应频率保持一致
    //光线传感器及距离传感器响应频率设置为500ms
    if (javaTime - mLastLightCallTime >= 500) {
      // With 40 ms ticks this fires about every 13th tick (12 × 40 = 480 < 500, 13 × 40 = 520).
      // The first tick always fires because the last call time starts at 0, and it sends 0 if no
      // light event has come yet.
      EngineInstance.getInstance().SetLightData(mLightValue, javaTime,mLightEventTime);
      mLastLightCallTime = javaTime;
      mCallLightCC++;
    }

    if (javaTime - mLastProximityCallTime >= 500) {
      // Throttled the same way as light, but not counted in mCallLightCC.
      EngineInstance.getInstance().SetProximityData(mProximityValue, javaTime,mProximityEventTime);
      mLastProximityCallTime = javaTime;
    }
  }

  /**
   * Returns 0 for keys never written, e.g. ORIENTATION before the first rotation matrix, as well
   * as for sensors not found.
   */
  public int getSensorStatus(String key) {
    if (mRecordSensorStatus == null) {
      return SENSOR_NOT_FIND;
    }
    Integer status = mRecordSensorStatus.get(key);
    if (status == null) {
      return SENSOR_NOT_FIND;
    }
    return status;
  }

  /**
   * Must be set before startSensor or stopSensor, which post to this thread and register listeners
   * on its handler.
   */
  public void setSensorThread(LocateNaviThread thread) {
    mThread = thread;
  }

  /**
   * 在传感器线程中注册可用的传感器，并启动定时向引擎传递数据
   */
  public synchronized void startSensor() {
    // The cloud switch is read on every call; when it is off, nothing is posted and the status map
    // is left as it was.
    if (!UploadCloudConfig.getInstance().startSensor) {
      LoganProxy.w("Shadow-MtNavi-SensorManager startSensor 当前获取传感器值为false 不开启传感器", 3);
      return;
    }
    LoganProxy.w("Shadow-MtNavi-SensorManager startSensor 当前获取传感器值为true 开启传感器", 3);
    mThread.post(new Runnable() {
      @Override
      public void run() {
        // Checked on the sensor thread, so repeated starts neither register listeners twice nor
        // create a second timer.
        if (mStartAllSensorEnable == true) {
          return;
        }
        // 检查sensor是否存在，不存在就置为0
        if (mAccSensor == null) {
          mRecordSensorStatus.put(ACC, SENSOR_NOT_FIND);
        }
        if (mMagSensor == null) {
          mRecordSensorStatus.put(MAG, SENSOR_NOT_FIND);
        }
        if (mGyroSensor == null) {
          mRecordSensorStatus.put(GYROSCOPE, SENSOR_NOT_FIND);
        }
        if (mRoationVecterSensor == null) {
          mRecordSensorStatus.put(MATRIX, SENSOR_NOT_FIND);
        }
        if (mLightSensor == null) {
          mRecordSensorStatus.put(LIGHT, SENSOR_NOT_FIND);
        }
        if (mProximitySensor == null) {
          mRecordSensorStatus.put(PROXIMITY, SENSOR_NOT_FIND);
        }

        // The motion sensors here use SAMPLING_PERIODUS, while light and proximity below register
        // at SENSOR_DELAY_NORMAL.
        if (mAccSensor!=null) {
          mRecordSensorStatus.put(ACC, SENSOR_RESIGTER_OPEN);
          mtSensorManager.registerListener(sensorListener,
                  mAccSensor, SAMPLING_PERIODUS, mThread.getHandler());
        }
        if (mMagSensor!=null) {
          mRecordSensorStatus.put(MAG, SENSOR_RESIGTER_OPEN);
          mtSensorManager.registerListener(sensorListener,
                  mMagSensor, SAMPLING_PERIODUS, mThread.getHandler());
        }
        if (mGyroSensor!=null) {
          mRecordSensorStatus.put(GYROSCOPE, SENSOR_RESIGTER_OPEN);
          mtSensorManager.registerListener(sensorListener,
                  mGyroSensor, SAMPLING_PERIODUS, mThread.getHandler());
        }
        if (mRoationVecterSensor!=null) {
          mRecordSensorStatus.put(MATRIX, SENSOR_RESIGTER_OPEN);
          mtSensorManager.registerListener(sensorListener,
                  mRoationVecterSensor, SAMPLING_PERIODUS, mThread.getHandler());
        }

        if (mLightSensor != null) {
          mRecordSensorStatus.put(LIGHT, SENSOR_RESIGTER_OPEN);
          mtSensorManager.registerListener(sensorListener,
                  mLightSensor, android.hardware.SensorManager.SENSOR_DELAY_NORMAL, mThread.getHandler());
        }
        if (mProximitySensor != null) {
          mRecordSensorStatus.put(PROXIMITY, SENSOR_RESIGTER_OPEN);
          mtSensorManager.registerListener(sensorListener,
                  mProximitySensor, android.hardware.SensorManager.SENSOR_DELAY_NORMAL, mThread.getHandler());
        }

        LoganProxy.w("Shadow-MtNavi-SensorManager SensorManager::startSensor ", 3);
        // 每40ms向引擎传递一次传感器数据
        mPosEngineTimer = new CountDownTimer(
                (long) DATA_TIME, 40L) {
          @Override
          public void onTick(long millisUntilFinished) {
            setDataFromJavaToJni();
          }

          @Override
          public void onFinish() {

          }
        };
        // Built and started inside the posted task, so the timer's ticks are delivered on this
        // thread's looper, the same one the listeners use, letting ticks and callbacks share the
        // cached fields without locks.
        mPosEngineTimer.start();
        // The flags flip together, so the next stopSensor is allowed and a repeated startSensor is
        // ignored.
        mStartAllSensorEnable = true;
        mStopAllSensorEnable = false;
      }
    });
  }

  /**
   * 在传感器线程中停止定时器并注销所有传感器
   */
  public synchronized void stopSensor() {
    mThread.post(new Runnable() {
      @Override
      public void run() {
        // Also returns when start never ran, because the timer is only created there.
        if (mStopAllSensorEnable == true || mtSensorManager == null
                || mRecordSensorStatus == null || mPosEngineTimer == null) {
          return;
        }

        // getSensorCount both logs the callback counters and resets them.
        LoganProxy.w("Shadow-MtNavi-SensorManager SensorManager::stopSensor " +  getSensorCount(), 3);
        // The timer is cancelled before unregistering, so no tick forwards cached values after the
        // stop.
        mPosEngineTimer.cancel();
        mtSensorManager.unregisterListener(sensorListener);

        // Every key is set to 2 here, including those of sensors that were never found.
        mRecordSensorStatus.put(GYROSCOPE, SENSOR_RESIGTER_CLOSE);
        mRecordSensorStatus.put(MAG, SENSOR_RESIGTER_CLOSE);
        mRecordSensorStatus.put(ACC, SENSOR_RESIGTER_CLOSE);
        mRecordSensorStatus.put(MATRIX, SENSOR_RESIGTER_CLOSE);
        mRecordSensorStatus.put(ORIENTATION, SENSOR_RESIGTER_CLOSE);
        mRecordSensorStatus.put(LIGHT, SENSOR_RESIGTER_CLOSE);
        mRecordSensorStatus.put(PROXIMITY, SENSOR_RESIGTER_CLOSE);
        mStopAllSensorEnable = true;
        mStartAllSensorEnable = false;
      }
    });

  }

  /**
   * Maps Android accuracy codes onto the engine's scale, e.g. SENSOR_STATUS_ACCURACY_HIGH gives 4
   * and NO_CONTACT gives 5; any unlisted value gives 0.
   */
  private int convertAccuracy(int accuracy) {
    switch (accuracy) {
      case android.hardware.SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
        return 4;
      case android.hardware.SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
        return 3;
      case android.hardware.SensorManager.SENSOR_STATUS_ACCURACY_LOW:
        return 2;
      case android.hardware.SensorManager.SENSOR_STATUS_NO_CONTACT:
        return 5;
      case android.hardware.SensorManager.SENSOR_STATUS_UNRELIABLE:
        return 1;
      default:
        return 0;
    }
  }
}
