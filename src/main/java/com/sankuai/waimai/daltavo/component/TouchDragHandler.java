/*
 * Turns raw touch events on a component's view into dragStart, drag and dragEnd events sent to the
 * component with offsets in dp. A gesture is tracked from its down point. Once movement passes the
 * touch slop, the drag starts if allowed; after lockDirection, permission is asked once per
 * gesture through a shouldStartDrag event whose result is read as a boolean. While dragging,
 * events are consumed and offsets are measured from where the drag started.
 */
package com.sankuai.waimai.daltavo.component;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dianping.monitor.MonitorUtils;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.scroll.MPScrollComponent;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.daltavo.util.ScreenUtils;

/**
 * 触摸拖拽事件处理器。
 * 组件设置了点击监听时，ACTION_DOWN 不消费触摸事件。
 */
public final class TouchDragHandler implements View.OnTouchListener {
    public final MPComponent component;
    public final int touchSlop;
    public float lastX, lastY;
    public float downX, downY;
    public boolean dragging = false;
    /**
     * 1 allows dragging, 0 refuses it for the rest of the gesture, and -1 means undecided until
     * shouldStartDrag is asked; onTouchDown resets it.
     */
    public int direction = 1;
    public boolean touchStarted = false;
    public boolean directionLocked = false;

    public TouchDragHandler(MPComponent component) {
        this.component = component;
        this.touchSlop = ViewConfiguration.get(component.getView().getContext()).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float currentX = event.getRawX();
        float currentY = event.getRawY();
        boolean consumed = false;
        String eventType = "";
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                touchStarted = true;
                // 若组件绑定了 onClick，则不消费触摸，交给点击逻辑处理
                if (component == null || component.getView() == null || !component.getView().hasOnClickListeners()) {
                    consumed = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If no down was seen for this gesture, its first move acts as the down, so the
                // down coordinates and drag state are still reset.
                if (!touchStarted) {
                    touchStarted = true;
                    onTouchDown(event);
                }
                // Checked only while not dragging. After a refusal, direction stays 0, so later
                // moves neither ask again nor start a drag.
                if (!dragging && (Math.abs(currentX - downX) >= touchSlop || Math.abs(currentY - downY) >= touchSlop)) {
                    if (direction == -1) {
                        Object shouldStartDrag = dispatchDragEvent("shouldStartDrag", currentX - downX, currentY - downY, currentX, currentY);
                        direction = ConvertUtils.toBoolean(shouldStartDrag) ? 1 : 0;
                    }
                    if (direction == 1) {
                        eventType = "dragStart";
                        // lastX/lastY are set only here, so later dx/dy are totals since the drag
                        // start, not per-move deltas. dragStart sends 0, and a drag that starts at
                        // x=200 and moves to 250 sends dx 50 px.
                        lastX = currentX;
                        lastY = currentY;
                        dragging = true;
                    }
                } else if (dragging) {
                    eventType = "drag";
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // dragging is not cleared on up; the next onTouchDown resets it before anything is
                // dispatched.
                touchStarted = false;
                if (dragging) {
                    eventType = "dragEnd";
                }
                break;
        }
        if (dragging) {
            consumed = true;
            float dx = currentX - lastX;
            float dy = currentY - lastY;
            // Actions not handled above, such as another pointer going down, leave eventType
            // empty, so nothing is sent even though the event is still consumed.
            if (!TextUtils.isEmpty(eventType)) {
                dispatchDragEvent(eventType, dx, dy, currentX, currentY);
            }
        }
        return consumed;
    }

    public void onTouchDown(MotionEvent event) {
        downX = event.getRawX();
        downY = event.getRawY();
        dragging = false;
        direction = directionLocked ? -1 : 1;
        // 请求指定组件不拦截触摸事件
        if (!TextUtils.isEmpty(component.mDisallowInterceptTouch)) {
            MPComponent id = component.getMachContext().getInstance().getComponentByNativeID(component.mDisallowInterceptTouch);
            if (id instanceof MPScrollComponent) {
                ((MPScrollComponent) id).getScrollView().requestDisallowInterceptTouchEvent(true);
            } else if (id != null && id.getView() instanceof ViewGroup) {
                ((ViewGroup) id.getView()).requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * 开始拖拽前先分发 shouldStartDrag 询问是否允许拖拽。
     */
    public void lockDirection() {
        this.directionLocked = true;
    }

    /**
     * The downX/downY parameters shadow the fields and receive the current position from onTouch.
     * The return value is whatever the component's handler returns, and onTouch reads it only for
     * shouldStartDrag.
     */
    public Object dispatchDragEvent(String eventType, float dx, float dy, float downX, float downY) {
        MachMap eventData = new MachMap();
        // 左右反转
        dx = ConvertUtils.pxToDp(component.getView().getContext(), dx);
        // x is negated only when isNetworkReady returns true; y is never mirrored.
        eventData.put("x", MonitorUtils.isNetworkReady() ? -dx : dx);
        eventData.put("y", ConvertUtils.pxToDp(component.getView().getContext(), dy));
        if ("shouldStartDrag".equals(eventType)) {
            // pageX/pageY use the gesture's down point from the fields, while windowX/windowY use
            // the position passed in.
            eventData.put("pageX", ConvertUtils.pxToDp(component.getView().getContext(), this.downX));
            eventData.put("pageY", ConvertUtils.pxToDp(component.getView().getContext(), this.downY));
            eventData.put("windowX", ConvertUtils.pxToDp(component.getView().getContext(), downX));
            eventData.put("windowY", ConvertUtils.pxToDp(component.getView().getContext(), downY));
            // 左右反转
            if (MonitorUtils.isNetworkReady()) {
                // The mirrored pageX is the screen width minus the gesture start's x. With width
                // 1080 and a start at 100, it is 980 px.
                float pageX = ScreenUtils.getWidth() - this.downX;
                eventData.put("pageX", ConvertUtils.pxToDp(component.getView().getContext(), pageX));
                eventData.put("windowX", ConvertUtils.pxToDp(component.getView().getContext(), ScreenUtils.getWidth() - downX));
            }
        }
        MachArray array = new MachArray();
        array.add(eventData);
        return component.dispatchEvent(eventType, array);
    }
}
