/*
 * Records background exceptions and triggers their upload. init() wires this singleton into
 * StateChangeMonitor as its ExceptionCallback, starts StateManager once, and registers a receiver
 * for the com.meituan.metrics.Bg_Exception broadcast. onException counts each event into
 * StateManager's stored state and, for PAGE_CLEAR, schedules a report through BgExceptionReporter.
 */
package com.meituan.metrics.common;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.BgExceptionReporter;

public class BgExceptionManager implements StateChangeMonitor.ExceptionCallback {

    private static final String TAG = "Metrics.BgExp";
    private static final BgExceptionManager sInstance = new BgExceptionManager();
    private StateChangeMonitor.BgExceptionBroadcastReceiver bgExceptionBroadcastReceiver;

    public static BgExceptionManager instance() {
        return sInstance;
    }

    private BgExceptionManager() {
    }

    public void init() {
        try {
            XLog.d(TAG, "BgExceptionManager init");
            StateChangeMonitor.instance().registerCallback(this);
            StateChangeMonitor.instance().register();
            // StateManager is set up and started only if it has not been initialised yet.
            if (!StateManager.instance().hasInit()) {
                StateManager.instance().init();
                StateManager.instance().startMonitor();
            }
            StateChangeMonitor.instance().onAppInit();

            // 注册后台异常广播接收器
            Context context = ContextProvider.getInstance().getContext();
            bgExceptionBroadcastReceiver = new StateChangeMonitor.BgExceptionBroadcastReceiver();
            IntentFilter filter = new IntentFilter("com.meituan.metrics.Bg_Exception");
            // From Android 13 the not-exported flag is passed, keeping the receiver closed to
            // other apps' broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(bgExceptionBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(bgExceptionBroadcastReceiver, filter);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * CallBack回调实现
     * 系统进程被动清退存储重要信息
     */
    @Override
    public void onException(long mTime, StateChangeMonitor.ExceptionEnum type) {
        // 前台不报告
        if (AppBus.getInstance().isForeground()) {
            return;
        }
        StateManager.Editor edit = StateManager.instance().edit();
        // Count, exit type and time go into one edit; for example, a stored count of 2 becomes 3.
        long exception_cnt = edit.optLong(StateKey.BG_EXP_CNT, 0);
        XLog.df(TAG, "onException: typeStr %s", type.name());
        edit.put(StateKey.BG_EXP_CNT, exception_cnt + 1)
                .put(StateKey.EXIT_TYPE, type.name())
                .put(StateKey.EXCEPTION_TIME, mTime);
        // 异步触发上报
        if (type == StateChangeMonitor.ExceptionEnum.PAGE_CLEAR) {
            edit.apply();
            BgExceptionReporter.instance().scheduleReport(edit.jsonObjectCopy(), StateChangeMonitor.instance().reportCallback());
        } else {
            edit.commit();
        }
    }
}
