/*
 * Carries a trigger type and a decision id for native auto-locate logic. needFastLocate asks
 * native code whether the current epoch needs a fast locate, and returns false when the native
 * check fails. Location results are only logged.
 */
package com.sankuai.meituan.location.core.autolocate;

import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

/**
 * 自主探索MTLocationListener，仅做调用Native方法使用
 */
public final class AutoLocateMTLocationListener implements MTLocationListener {

    /**
     * 触发策略类型
     */
    private int triggerType = -1;

    /**
     * Native 请求的ID
     */
    private String decisionId = "";

    private AutoLocateMTLocationListener() {
    }

    public AutoLocateMTLocationListener(int triggerType, String decisionId) {
        this.triggerType = triggerType;
        this.decisionId = decisionId;
    }

    public String getDecisionId() {
        return decisionId;
    }


    /**
     * 当前时刻GPS epoch位置是否需要赶往定位
     *
     * @return true-需要赶往定位，否则不用赶往定位
     */
    public boolean needFastLocate() {
        if (!NativeChecker.check("AutoLocateMTLocationListener#needFastLocate")) {
            return false;
        }

        // The decision is made entirely in native code for this listener's trigger type.
        return AutoLocate.nativeNeedFastLocate(triggerType);
    }

    @Override
    public void onMTLocationChanged(MTLocation mtLocation) {
        LocateLog.log(4, "定位自刷新结果回调：" + mtLocation.toString(), true);
    }
}
