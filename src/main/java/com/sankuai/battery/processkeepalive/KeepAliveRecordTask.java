/*
 * Builds one AliveReason from the fields captured at construction and hands it to storage when run
 * executes, unless recording is disabled.
 */
package com.sankuai.battery.processkeepalive;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.XLog;
import com.sankuai.battery.processkeepalive.KeepAliveInfo.AliveReason;
import com.sankuai.battery.utils.CipStorageUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class KeepAliveRecordTask implements Runnable {

    public final Context context;
    public final long timestamp;
    final public int type;
    final public String componentName;
    final public String stack;

    /**
     * Optional raw map of additional extras; its keys are used as Strings.
     */
    final public HashMap extras;

    public KeepAliveRecordTask(Context context, long timestamp, int type, String componentName, String stack, HashMap extras) {
        this.context = context;
        this.timestamp = timestamp;
        this.type = type;
        this.componentName = componentName;
        this.stack = stack;
        this.extras = extras;
    }

    /**
     * 记录进程保活源信息
     */
    @Override
    public final void run() {
        Context context = this.context;
        if (!KeepAliveRecorder.refreshKeepAliveEnabled(context)) {
            return;
        }

        // The reason's time list begins with this timestamp.
        KeepAliveInfo.AliveReason alive = new KeepAliveInfo.AliveReason(timestamp);
        int i = type ;
        alive.type = i;
        alive.addExtra(AliveReason.REASON, ApplicationKeepAliveInfo.getTypeName(i));
        alive.addExtra(AliveReason.COMPONENT, componentName);
        // A null or empty stack is stored as the text "null", so stack comparisons in addInfo see
        // a non-null value.
        if(TextUtils.isEmpty(stack)) {
            alive.addExtra(AliveReason.STACK, "null");
        } else {
            alive.addExtra(AliveReason.STACK, stack);
        }
        alive.addExtra(AliveReason.FOREGROUND_ACTIVITY, AppBus.getInstance().getCurrentPageName());

        // Caller extras are added last, so a key equal to reason, component, stack or
        // foregroundActivity replaces the value set above.
        if(extras != null && !extras.isEmpty()) {
            Iterator<Map.Entry> it = extras.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry entry = it.next();
                alive.addExtra((String) entry.getKey(), entry.getValue());
            }
        }
        XLog.i("KeepAliveRecorder", "recordProcessKeepAliveSourceInfo 记录保活原因:", alive);
        CipStorageUtils.saveAliveReason(context, alive);
    }
}
