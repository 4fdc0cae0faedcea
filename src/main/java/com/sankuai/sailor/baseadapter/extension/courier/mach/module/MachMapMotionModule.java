/*
 * Streams compass headings to a script callback. start stores the callback and a minimum interval
 * in seconds, then replaces any running CompassListener. onCompassChanged throttles each reading,
 * applies the device offset and folds it into -180..180 before forwarding it. A later start
 * overwrites the stored callback.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import com.sankuai.meituan.mapsdk.maps.business.CompassCallback;
import com.sankuai.meituan.mapsdk.maps.business.CompassListener;
import com.sankuai.sailor.baseadapter.extension.courier.utils.CompassUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class MachMapMotionModule extends MPModule implements CompassCallback {
    /**
     * A heading that differs from the last sent one by less than this many degrees is not sent.
     */
    private final float ANGLE_MINOR_DIFF = 3.0f;
    private MPJSCallBack mpjsCallBack;
    private final int TIME_SENSOR = 100;
    /**
     * Minimum spacing between readings in seconds, taken from start's first argument and compared
     * as value * 1000 milliseconds.
     */
    private double mTimeInterval;
    private float mLastDegree = 0;
    private long mLastTime;
    private CompassListener mCompassManager;

    public MachMapMotionModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "start")
    public void start(double type, MPJSCallBack callBack) {
        this.mpjsCallBack = callBack;
        mTimeInterval = type;
        // The old listener is stopped before the new one is created, so only the newest listener
        // delivers to the callback.
        stop();
        mCompassManager = new CompassListener(getMachContext().getContext(), "sailor_d_privacy_token", this);
        mCompassManager.start();
    }

    @JSMethod(methodName = "stop")
    public void stop() {
        if (mCompassManager != null) {
            mCompassManager.stop();
        }
    }

    @Override
    public void onCompassAccuracyChange(int accuracy) {

    }

    @Override
    public void onCompassChanged(float degree) {
        if (isTimeNotAllowed()) return;
        if (getMachContext() == null) return;
        // Java's % keeps the sign, so the branches below fold the result into -180..180: 350
        // becomes -10, and -200 stays -200 after % and then becomes 160.
        degree = (degree + CompassUtils.getDegreeOffset(getMachContext().getContext())) % 360.0f;
        if (degree > 180.0) {
            degree = degree - 360.0f;
        } else if (degree < -180) {
            degree = degree + 360.0f;
        }

        // mLastDegree changes only when a value is sent, so small changes still get sent once they
        // add up to 3 degrees.
        if (Math.abs(mLastDegree - degree) >= ANGLE_MINOR_DIFF) {
            if (Float.isNaN(degree)) {
                degree = 0;
            }
            mLastDegree = degree;
            mpjsCallBack.invoke(degree);
        }
        // The timestamp is updated for every reading past the throttle, even when nothing is sent.
        mLastTime = System.currentTimeMillis();
    }

    private boolean isTimeNotAllowed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastTime < mTimeInterval * 1000) {
            return true;
        }
        return false;
    }
}
