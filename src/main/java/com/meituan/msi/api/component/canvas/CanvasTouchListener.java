/*
 * Routes touch input on a canvas view to named script events. A GestureDetector reports down,
 * single-tap-up and long press as "onTouchStart", "onTouchEnd" and "onLongPress". Events the
 * detector does not consume are checked for move and cancel and sent as "onTouchMove" or
 * "onTouchCancel". Each payload comes from CanvasView.buildEvent with the component id, and the
 * view's own onTouchEvent still runs unless the detector consumed the event and the component's
 * consumeTouch flag is set.
 */
package com.meituan.msi.api.component.canvas;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msi.dispather.EventDispatcher;

import org.json.JSONObject;

public final class CanvasTouchListener implements View.OnTouchListener {
    public final CanvasView component;
    public final String componentId;
    public final EventDispatcher dispatcher;
    public final GestureDetector gestureDetector;

    public CanvasTouchListener(CanvasView component, String componentId, EventDispatcher dispatcher) {
        this.component = component;
        this.componentId = componentId;
        this.dispatcher = dispatcher;
        this.gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                CanvasTouchListener listener = CanvasTouchListener.this;
                listener.dispatcher.dispatchEvent(CanvasView.buildEvent(listener.component, e, listener.componentId), "onLongPress");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                CanvasTouchListener listener = CanvasTouchListener.this;
                listener.dispatcher.dispatchEvent(CanvasView.buildEvent(listener.component, e, listener.componentId), "onTouchEnd");
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                CanvasTouchListener listener = CanvasTouchListener.this;
                listener.dispatcher.dispatchEvent(CanvasView.buildEvent(listener.component, e, listener.componentId), "onTouchStart");
                // Returning true from onDown keeps the detector tracking the gesture, so it can
                // later report single-tap-up and long press.
                return true;
            }
        });
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every ACTION_DOWN takes this branch because onDown returns true, as does the up of a
        // tap. Moves take it only when the detector handles them as scrolls, which this listener
        // leaves at the default of false.
        if (this.gestureDetector.onTouchEvent(event)) {
            // With consumeTouch set, the view's own touch handling is skipped for events the
            // detector already handled.
            if (this.component.consumeTouch) {
                return true;
            }
            return this.component.onTouchEvent(event);
        }
        JSONObject json = CanvasView.buildEvent(this.component, event, this.componentId);
        // An up that ends a drag instead of a tap reaches here but matches no case, so it
        // dispatches no event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                this.dispatcher.dispatchEvent(json, "onTouchMove");
                break;
            case MotionEvent.ACTION_CANCEL:
                this.dispatcher.dispatchEvent(json, "onTouchCancel");
                break;
        }
        return this.component.onTouchEvent(event);
    }
}
