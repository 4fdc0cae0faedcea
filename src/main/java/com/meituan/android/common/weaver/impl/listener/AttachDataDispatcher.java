/*
 * Collects extra data for a page's indicator from registered AttachDataCallback listeners.
 * handleCallback first checks withDispatch. It then walks the mSet keys, followed by the
 * serviceLoaderListener list. For each listener, processCallback asks for four maps built from the
 * same FFPPageInfo and merges them into the shared IndicatorData. The Void action hook is left
 * empty, so the work goes through handleCallback instead.
 */
package com.meituan.android.common.weaver.impl.listener;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.impl.rules.IndicatorData;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.AttachDataCallback;
import com.meituan.android.common.weaver.interfaces.ffp.FFPPageInfo;

import java.util.List;
import java.util.Map;

public class AttachDataDispatcher extends ListenerDispatch<AttachDataCallback, Void> {

    /**
     * Shared instance; the constructor stays public, so separate instances with their own listener
     * sets can still be made.
     */
    public static final AttachDataDispatcher INSTANCE = new AttachDataDispatcher();

    public AttachDataDispatcher() {
        super(AttachDataCallback.class);
    }


    @Override
    public void action(AttachDataCallback listener, Void v) {
    }

    /**
     * 处理回调逻辑
     *
     * @param pageInfo 页面信息
     * @param data  收集附加数据的指标
     */
    public void handleCallback(FFPPageInfo pageInfo, IndicatorData data) {
        final boolean withDispatch = withDispatch();
        Logger.getLogger().d("AttachDataDispatcher.handleCallback withDispatch:", withDispatch);
        if (!withDispatch) {
            return;
        }
        // mSet listeners run before serviceLoaderListener ones, and both write into the same
        // IndicatorData in that order.
        for (AttachDataCallback listener : mSet.keySet()) {
            processCallback(listener, pageInfo, data);
        }
        // Read the field once so the null check and the loop see the same list.
        final List<AttachDataCallback> serviceLoaderListener = this.serviceLoaderListener;
        if (serviceLoaderListener == null || serviceLoaderListener.isEmpty()) {
            return;
        }
        for (AttachDataCallback listener : serviceLoaderListener) {
            processCallback(listener, pageInfo, data);
        }
    }

    /**
     * 处理单个回调逻辑
     */
    private void processCallback(@NonNull AttachDataCallback listener, @NonNull FFPPageInfo ffpPageInfo, @NonNull IndicatorData indicatorData) {
        if (listener == null) {
            return;
        }
        // Order per listener is tags, biz details, container details, then SDK details; each map
        // is logged and added to indicatorData before the next one is requested.
        Map<String, Object> tags = listener.attachTags(ffpPageInfo);
        Logger.getLogger().d(listener, " attach tags ", tags);

        indicatorData.addTags(tags);
        Map<String, Object> bizDetails = listener.attachBizDetails(ffpPageInfo);
        Logger.getLogger().d(listener, " attach bizDetails ", bizDetails);

        indicatorData.addBizDetails(bizDetails);
        Map<String, Object> containerDetails = listener.attachContainerDetails(ffpPageInfo);
        Logger.getLogger().d(listener, " attach containerDetails ", containerDetails);

        indicatorData.addContainerDetails(containerDetails);
        Map<String, Object> sdkDetails = listener.attachSdkDetails(ffpPageInfo);
        Logger.getLogger().d(listener, " attach sdkDetails ", sdkDetails);

        indicatorData.addSdkDetails(sdkDetails);
    }
}
