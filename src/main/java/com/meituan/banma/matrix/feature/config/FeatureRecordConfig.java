/*
 * Scene config that turns a JSON list of recording tasks into record, salvage and optional event
 * subscriptions, only in the daemon process. init hooks config updates so each later change
 * rebuilds the tasks through initRecordTasks.
 */
package com.meituan.banma.matrix.feature.config;

import android.text.TextUtils;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.matrix.feature.record.RecordManager;
import com.meituan.banma.matrix.feature.record.RecordTaskConfig;
import com.meituan.banma.matrix.feature.salvage.SalvageManager;
import com.meituan.banma.matrix.feature.util.Util;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.sceneprocessor.Scene;

import java.util.List;

import rx.functions.Action1;

@Scene
public class FeatureRecordConfig extends BaseSceneConfig {
    public int FEATURE_RECORD_SWITCH = 1;

    public int EVENT_FEATURE_RECORD_SWITCH = 0;

    public String RECORDING_SCENE_CONFIG;

    /**
     * Static, so the count of config emissions is shared by every instance.
     */
    private static int from;

    private static final String SCENE_CODE = "RECORDING_SCENE";

    @Override
    public BaseSceneConfig init() {
        BaseSceneConfig res = super.init();
        if (CommonAgent.getApplication() != null && ProcessUtil.myShortProcessName(CommonAgent.getApplication()).equals("daemon")) {
            // the first emission is skipped; later config updates re-init the record tasks
            sceneConfigBehavior.subscribe(new Action1<BaseSceneConfig>() {
                @Override
                public void call(BaseSceneConfig baseSceneConfig) {
                    if (from > 0) {
                        initRecordTasks();
                    }
                    from++;
                }
            });
        }
        return res;
    }


    public void initRecordTasks() {
        // All three must hold: switch exactly 1, non-empty task JSON, and the daemon process;
        // otherwise nothing is rebuilt.
        if (FEATURE_RECORD_SWITCH == 1 && !TextUtils.isEmpty(RECORDING_SCENE_CONFIG) && Util.isDaemonProcess()) {
            Util.Log("RECORDING_SCENE_CONFIG " + RECORDING_SCENE_CONFIG);
            List<RecordTaskConfig> list;
            if (!TextUtils.isEmpty(RECORDING_SCENE_CONFIG)) {
                list = IotJson.parseArray(RECORDING_SCENE_CONFIG, RecordTaskConfig.class);
            } else {
                list = null;
            }
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Only neighbours in list order are compared, e.g. task A ending at 100 and
                    // task B beginning at 90 marks B invalid and reports code 101; a begin equal
                    // to the previous end is allowed.
                    if (i > 0 && list.get(i).beginTime < list.get(i - 1).endTime) {
                        list.get(i).timeInValid = true;
                        RecordManager.getInstance().reportTaskState(list.get(i).taskId, Constant.CODE_TASK_INVALID, "task time invalid");
                        Util.Log("task " + list.get(i).taskId + " 时间范围与任务" + list.get(i - 1).taskId + "重合，无效");
                    }
                }

            }

            // Invalid tasks stay in the list, flagged by timeInValid, and the list is passed on
            // even when null or empty.
            RecordManager.getInstance().initTasks(list);
            SalvageManager.getInstance().initTasks(list);

            // Defaults to 0, so event subscription stays off unless the config sets 1.
            if (EVENT_FEATURE_RECORD_SWITCH == 1) {
                RecordManager.getInstance().subscribeMatrixEvent(list);
            }
        }
    }

    @Override
    public String getSceneCode() {
        return SCENE_CODE;
    }

    @Override
    public int fetchTime() {
        return 1;
    }

}
