/*
 * Records feature values for one task while its config allows it. needRecord filters keys against
 * the config's comma-separated key list. recordFeature writes through FeatureRecord only inside
 * the time window, and only when the DSL and geofence checks pass. Once the window has passed, or
 * the config is switched off, stop flushes the record, has the manager remove and upload the task,
 * and reports the feature key count to monitoring.
 */
package com.meituan.banma.matrix.feature.record;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.FeatureRecord;
import com.meituan.banma.matrix.feature.util.Util;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.Set;

public class RecordTask {
    /**
     * Holds keys named by any config this task has had; updateConfig only adds, so a key dropped
     * from a later list is still recorded.
     */
    private ArrayMap<String, Boolean> mRecordKeyMap;
    private RecordTaskConfig mConfig;

    /**
     * Makes code 102 go out once per task, on the first value actually written.
     */
    private volatile boolean isReport = false;

    public RecordTask(RecordTaskConfig config) {
        mRecordKeyMap = new ArrayMap<>();
        FeatureRecord.init(config.taskId);
        updateConfig(config);
    }

    /**
     * An empty key list means every key is recorded; otherwise the key must have been listed.
     */
    public boolean needRecord(String key) {
        return !TextUtils.isEmpty(key) &&
                (TextUtils.isEmpty(mConfig.keyList) ||
                        (mRecordKeyMap.get(key) != null && mRecordKeyMap.get(key)));
    }

    public void recordFeature(String key, Object feature) {
        if (mConfig != null) {
            // Interval 0 (not started) drops the value without stopping, while 2 means the window
            // has ended and the task shuts down on the next value it is offered.
            if (mConfig.timeInterval() == 1) {
                if (mConfig.dslPass() && mConfig.geoFencePass()) {
                    FeatureRecord.put(key, feature);
                    if (!isReport) {
                        isReport = true;
                        RecordManager.getInstance().reportTaskState(mConfig.taskId, 102, "recordFeature");
                    }
                }
            } else if (mConfig.timeInterval() == 2) {
                Util.Log("record stop ");
                mConfig.stop();
                stop();
            }
        }
    }

    public void stop() {
        FeatureRecord.flush();
        RecordManager.getInstance().stopTask(mConfig != null ? mConfig.taskId : null);
        Set featureKeySet = FeatureManager.getInstance().getFeatureKeySet();
        MatrixMonitor.report2ES(12000, 12032, "size:" + (featureKeySet == null ? 0 : featureKeySet.size()), "value:" + IotJson.toJson(featureKeySet), null);
    }

    public void updateConfig(RecordTaskConfig config) {
        // The replaced config's location subscription is cancelled; passing the same object again
        // leaves it running.
        if (mConfig != null && mConfig != config) {
            mConfig.stop();
        }
        mConfig = config;
        if (mConfig == null || mConfig.isSwitchOff()) {
            stop();
        } else {
            if (!TextUtils.isEmpty(mConfig.keyList)) {
                String[] keysArray = mConfig.keyList.split(",");
                if (keysArray.length > 0) {
                    for (String key : keysArray) {
                        mRecordKeyMap.put(key, true);
                    }
                }
            }
        }
    }
}
