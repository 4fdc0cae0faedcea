package com.meituan.android.mrn.component.list.event;

import android.view.MotionEvent;

public interface TouchEventListener {
    /**
     * Extra arguments are untyped varargs and callers may pass none.
     */
    void dispatchTouch(MotionEvent event, Object... args);
}
