/*
 * A SafeRunTask, built with an ApiContext, that opens a page by starting an Intent from a given
 * source activity. A null requestCode uses startActivity, so no result comes back. Any requestCode
 * uses startActivityForResult, so the result is delivered to that source activity under the code.
 */
package com.meituan.msi.api.schema;

import android.app.Activity;
import android.content.Intent;

import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.saferun.SafeRunTask;

/**
 * 跳转页面
 */
public final class ActivityLaunch extends SafeRunTask {
    /**
     * 若有返回值，则需要传递 requestCode
     */
    public final Integer requestCode;
    public final Activity activity;
    public final Intent intent;

    public ActivityLaunch(ApiContext apiContext, Integer code, Activity sourceActivity, Intent sourceIntent) {
        super(apiContext);
        requestCode = code;
        activity = sourceActivity;
        intent = sourceIntent;

    }

    @Override
    public final void execute() {
        if (requestCode == null) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
