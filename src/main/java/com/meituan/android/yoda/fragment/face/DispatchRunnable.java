package com.meituan.android.yoda.fragment.face;

import com.sankuai.sailor.compass.CompassManager;

/**
 * actionType selects the job, and the target's runtime type must match it. Type 1 fetches the
 * compass config of the CompassManager target from the server.
 */
public final class DispatchRunnable implements FaceTask {
    public final Object target;
    public final int actionType;

    public DispatchRunnable(Object target, int actionType) {
        this.target = target;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        if (actionType == 1) {
            ((CompassManager) target).fetchConfigFromServer();
        }
    }
}
