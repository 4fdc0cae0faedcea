/*
 * Routes sensor calls either to the privacy framework's MtSensorManager or to the platform
 * SensorManager. The choice is read once from Matrix config when the object is built and kept in
 * mPrivacy. Only the matching manager is created, and every method dispatches to it, so a change
 * in privacy mode takes effect only in a new instance.
 */
package com.meituan.banma.matrix.collect.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.matrix.Matrix;

import java.util.List;

//隐私工具类
public class MatrixSensorManager {

    private SensorManager mSensorManager;
    private MtSensorManager mMtSensorManager;
    /**
     * Set once in the constructor; every call branches on it.
     */
    private boolean mPrivacy;

    private MatrixSensorManager(Context context, String privacyToken) {
        mPrivacy = Matrix.getInstance().config().privacy();
        initSensorManager(context, privacyToken);
    }

    /**
     * Each call builds a new instance and reads the privacy flag again.
     */
    public static MatrixSensorManager createSensorManager(Context context, String privacyToken) {
        return new MatrixSensorManager(context, privacyToken);
    }

    private void initSensorManager(Context context, String privacyToken) {
        if (mPrivacy) {
            // The token from the collect config is passed through to the privacy framework.
            mMtSensorManager = Privacy.createSensorManager(context, privacyToken);
        } else {
            mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
    }

    public Sensor getDefaultSensor(int type) {
        if (mPrivacy) {
            return mMtSensorManager.getDefaultSensor(type);
        } else {
            return mSensorManager.getDefaultSensor(type);
        }
    }

    public List<Sensor> getSensorList(int type) {
        if (mPrivacy) {
            return mMtSensorManager.getSensorList(type);
        } else {
            return mSensorManager.getSensorList(type);
        }
    }

    /**
     * Returns the underlying manager's registration result; LowFrequencySensorTracker does not
     * check it.
     */
    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        if (mPrivacy) {
            return mMtSensorManager.registerListener(listener, sensor, samplingPeriodUs);
        } else {
            return mSensorManager.registerListener(listener, sensor, samplingPeriodUs);
        }
    }

    public void unregisterListener(SensorEventListener listener) {
        if (mPrivacy) {
            mMtSensorManager.unregisterListener(listener);
        } else {
            mSensorManager.unregisterListener(listener);
        }
    }

}
