package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;
import com.dianping.sdk.pike.PikeCallback;
import com.meituan.android.yoda.YodaStrings;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.util.ResourceUtil;
import com.meituan.android.yoda.util.TextProvider;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.slidescroll.SlideScrollComponent;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.xm.login.manager.lvs.LvsLoader;
import com.sankuai.xm.login.manager.lvs.LvsParser;
import com.sankuai.xm.network.setting.NetworkSettings;

import java.util.HashMap;
import java.util.List;

/**
 * Shared runnable whose taskType selects both the action and the type payload must have. A
 * mismatched pair fails with ClassCastException when the task runs.
 */
public final class MonitorTaskRunnable implements Runnable {
    public final int taskType;
    public final Object payload;


    public MonitorTaskRunnable(Object object, int taskType){
        this.taskType = taskType;
        this.payload = object;
    }

    @Override
    public void run() {
        switch (taskType) {
            // payload must be a SharkNetworkMonitor. Its context is used to register for
            // connectivity changes.
            case 0:{
                SharkNetworkMonitor monitor =(SharkNetworkMonitor) payload;
                // register network connectivity changes
                NetChangeListener netChangeListener = new NetChangeListener(monitor);
                NetworkUtil.registerListener(monitor.context, netChangeListener);
                break;
            }
            // A null callback is skipped.
            case 1:{
                PikeCallback pike = (PikeCallback) payload;
                if (pike != null) {
                    pike.call();
                }
                break;
            }
            // payload must be the fragment. Its text provider's string is used when set, otherwise
            // the resource string.
            case 2: {
                FaceDetectionSubFragment2 fragment = (FaceDetectionSubFragment2)payload;
                fragment.prepareUpload();
                TextProvider faceVerifyService = fragment.textProvider;
                fragment.showLoading(faceVerifyService != null ? faceVerifyService.getText("YODFaceUploading") : ResourceUtil.getString(YodaStrings.yoda_face_verify_waiting_message));
                break;
            }
            // Scrolls horizontally only: y is always 0.
            case 3: {
                MachMap params = new MachMap();
                SlideScrollComponent component = (SlideScrollComponent) payload;
                params.put("x", component.pendingScrollLeft);
                params.put("y", 0);
                component.scrollToOffset(params, component.scrollWithAnimation);
                break;
            }
            // Every taskType not listed above expects an LvsLoader payload.
            default: {
                LvsLoader holder = (LvsLoader) payload;
                String node = NetworkSettings.getInstance().getConfigStore().resolve(holder.configKey);
                List lvs = LvsParser.parse(node);
                holder.listener.onLvsLoaded(node, lvs);
                break;
            }
        }

    }

    /**
     * Always builds a type 1 task.
     */
    public MonitorTaskRunnable(PikeCallback pike, HashMap map) {
        this.taskType = 1;
        this.payload = pike;
    }
}
