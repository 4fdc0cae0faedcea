package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

/**
 * One link of the app's instrumentation chain. Each call it does not handle goes on to the next
 * link, and the last link hands it to the system's own instrumentation.
 */
public class MTInstrumentation extends Instrumentation {

    private Instrumentation next;

    void setNext(Instrumentation next) {
        this.next = next;
    }

    public Instrumentation getNext() {
        return next;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return next.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        next.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        next.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        next.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        next.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        next.callActivityOnStop(activity);
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        next.finish(resultCode, results);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        next.callActivityOnDestroy(activity);
    }

    /**
     * The activity starts of older systems, which the system's instrumentation no longer has:
     * each is handed on as the start that it has.
     */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode) {
        return next.execStartActivity(who, contextThread, token, target, intent, requestCode, (Bundle) null);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode) {
        return execStartActivity(who, contextThread, token, target, intent, requestCode, null);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode, Bundle options) {
        return next.execStartActivity(who, contextThread, token, (String) null, intent, requestCode, options);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options, UserHandle user) {
        return next.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }
}
