/*
 * Observes activity launches: each execStartActivity overload first passes the intent to
 * setStartIntentInfo, then delegates unchanged to the superclass and returns its result.
 * setStartIntentInfo publishes the intent and a START state through MetricsRuntime. The single
 * instance comes from a lazily loaded holder class.
 */
package com.meituan.metrics.instrumentation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsRuntime;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

public class UrlTrackerInstrumentation extends MTInstrumentation {

    public static UrlTrackerInstrumentation getInstance() {
        return UrlTrackerInstrumentationHolder.INSTANCE;
    }

    /**
     * Runs on the thread that starts the activity, just before the launch, and never blocks or
     * changes it.
     */
    private void setStartIntentInfo(Intent intent) {
        XLog.df("Metrics.BgExp", "setStartIntentInfo-Start: %s", intent);

        // Only the state changes to UNKNOWN; the intent stored by an earlier launch is left in
        // MetricsRuntime.
        if (intent == null) {
            MetricsRuntime.instance().setIntentState(MetricsRuntime.IntentState.UNKNOWN);
            return;
        }

        MetricsRuntime.instance().setIntent(intent);
        MetricsRuntime.instance().setIntentState(MetricsRuntime.IntentState.START);
    }

    /**
     * The overloads differ only by target type (Activity, Fragment or String) and by extra Bundle
     * options or UserHandle; every one records the intent first, so a new overload needs the same
     * first call to be tracked.
     */
    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) {
        setStartIntentInfo(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode);
    }

    private UrlTrackerInstrumentation() {
    }

    public static class UrlTrackerInstrumentationHolder {
        /**
         * Created when getInstance first loads the holder, with no locking needed.
         */
        private static final UrlTrackerInstrumentation INSTANCE = new UrlTrackerInstrumentation();

        private UrlTrackerInstrumentationHolder() {
        }
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) {
        setStartIntentInfo(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        setStartIntentInfo(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options) {
        setStartIntentInfo(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        setStartIntentInfo(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        setStartIntentInfo(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options) {
        setStartIntentInfo(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }
}
