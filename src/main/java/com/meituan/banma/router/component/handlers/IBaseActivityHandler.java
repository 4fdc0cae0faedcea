/*
 * Declares paired pre and after callbacks for each Activity lifecycle step from create to destroy.
 * It adds single pre callbacks for touch events, window focus and back press, plus a result
 * callback and a screenshot callback.
 */
package com.meituan.banma.router.component.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

public interface IBaseActivityHandler {

    void preBaseActivityCreate(Activity activity, Bundle bundle);

    void afterBaseActivityCreate(Activity activity, Bundle bundle);

    void preBaseActivityStart(Activity activity);

    void afterBaseActivityStart(Activity activity);

    void preBaseActivityResume(Activity activity);

    void afterBaseActivityResume(Activity activity);

    void preBaseActivityPause(Activity activity);

    void afterBaseActivityPause(Activity activity);

    void preBaseActivityStop(Activity activity);

    void afterBaseActivityStop(Activity activity);

    void preBaseActivityDestory(Activity activity);

    void afterBaseActivityDestory(Activity activity);

    void preDispatchTouchEventUpDown(Activity activity, MotionEvent motionEvent);

    void preOnWindowFocusChanged(Activity activity, boolean hasFocus);

    void preOnBackPressed(Activity activity);

    /**
     * Unlike the other methods, this one gets no Activity, only the request code, result code and
     * Intent.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void afterScreenShot(Activity activity, String path);

}
