/*
 * Fans one view's touch events out to up to three listeners in a fixed order: the drag handler,
 * the component listener, then an external listener. Each listener that is set sees every event,
 * whatever earlier ones returned.
 */
package com.sankuai.waimai.daltavo.component;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件分发器，统一触摸事件的分发逻辑
 */
public final class TouchDispatcher implements View.OnTouchListener {
    
    public TouchDragHandler touchHandler;
    public MPComponent.ComponentTouchListener componentListener;
    public View.OnTouchListener externalListener;
    
    public TouchDragHandler getTouchHandler() {
        return touchHandler;
    }

    public void setTouchHandler(TouchDragHandler touchHandler) {
        this.touchHandler = touchHandler;
    }
    
    public void setComponentListener(MPComponent.ComponentTouchListener componentListener) {
        this.componentListener = componentListener;
    }
    
    public void setExternalListener(View.OnTouchListener externalListener) {
        this.externalListener = externalListener;
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean touchHandlersResult = false;

        if (touchHandler != null) {
            touchHandlersResult = touchHandler.onTouch(v, event);
        }

        if (componentListener != null) {
            // Its return value is ignored, so the component listener cannot mark the event
            // consumed.
            componentListener.onTouch(v, event);
        }

        if (externalListener != null) {
            // The OR keeps a true from the drag handler, so the result is true if either the drag
            // handler or the external listener consumed the event.
            touchHandlersResult |= externalListener.onTouch(v, event);
        }
        
        return touchHandlersResult;
    }
}
