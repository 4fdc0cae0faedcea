package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.view.MotionEvent;

/**
 * resolve sdk Touch Interface
 */
public interface TouchListener {
    /**
     * Touch Callback
     */
    void onTouch(MotionEvent motionEvent);
}
