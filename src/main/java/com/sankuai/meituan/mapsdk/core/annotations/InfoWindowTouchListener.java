/*
 * Records where a press lands on the info window so the click listener can report it.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class InfoWindowTouchListener implements View.OnTouchListener {
    public final InfoWindowBase infoWindow;

    public InfoWindowTouchListener(InfoWindowBase infoWindow) {
        super();
        this.infoWindow = infoWindow;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent event) {
        // Action 0 is ACTION_DOWN; returning false leaves the event unconsumed, so the click
        // listener still fires.
        if(event.getActionMasked() == 0) {
            this.infoWindow.touchX = (int)event.getX();
            this.infoWindow.touchY = (int)event.getY();
        }

        return false;
    }
}
