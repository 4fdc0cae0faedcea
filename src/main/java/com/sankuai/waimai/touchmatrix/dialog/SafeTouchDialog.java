/*
 * A Dialog whose touch dispatch catches any Exception thrown while an event is handled, logs it
 * through LogUtils2.logCrash, and returns false instead of letting it propagate. Errors still pass
 * through.
 */
package com.sankuai.waimai.touchmatrix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.sankuai.waimai.foundation.utils.log.LogUtils2;

public class SafeTouchDialog extends Dialog {

    public SafeTouchDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public final boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils2.logCrash(e);
        }
        return false;
    }
}
