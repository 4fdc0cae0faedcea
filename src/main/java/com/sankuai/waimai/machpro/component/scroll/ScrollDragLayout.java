/*
 * Lets script decide during a drag whether this layout should take the touch stream away from its
 * children. Once a drag event name is set, each move dispatches that event through the scroll
 * component with the offset from the down point and the pointer position in dp. A truthy result
 * turns interception on. While it is on, the parent is asked not to intercept, so the gesture
 * stays here until a down, up or cancel resets the flag.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dianping.monitor.MonitorUtils;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.daltavo.util.ScreenUtils;

public final  class ScrollDragLayout extends FrameLayout {

    public final MPScrollComponent scrollComponent;
    public float downX;
    public float downY;

    public ScrollDragLayout(@NonNull Context context, MPScrollComponent component) {
        super(context);
        scrollComponent = component;
    }

    public String dragEventName;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!TextUtils.isEmpty(dragEventName)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used so the offsets do not depend on where the
                    // layout is positioned.
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    intercepting = false;
                    break;
                case MotionEvent.ACTION_UP:
                    intercepting = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    intercepting = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 获取拦截事件
                    float px = ev.getRawX() - downX;
                    float py = ev.getRawY() - downY;
                    // x and y are offsets from the down point, while the page and window fields
                    // both carry the raw position; every value is converted from px to dp.
                    MachMap args = new MachMap();
                    float x = ConvertUtils.pxToDp(px);
                    args.put("x", x);
                    args.put("y", ConvertUtils.pxToDp(py));
                    args.put("pageX", ConvertUtils.pxToDp(ev.getRawX()));
                    args.put("pageY", ConvertUtils.pxToDp(ev.getRawY()));
                    args.put("windowX", ConvertUtils.pxToDp(ev.getRawX()));
                    args.put("windowY", ConvertUtils.pxToDp(ev.getRawY()));
                    // When isNetworkReady is true, x and windowX are mirrored against the real
                    // screen width, and so is pageX.
                    if (MonitorUtils.isNetworkReady()) {
                        args.put("x", -x);
                        args.put("pageX", ConvertUtils.pxToDp(ScreenUtils.getRealWidth() - ev.getRawX()));
                        args.put("windowX", ConvertUtils.pxToDp(ScreenUtils.getRealWidth() - ev.getRawX()));
                    }
                    MachArray args2 = new MachArray();
                    args2.add(args);

                    Object result = scrollComponent.dispatchEvent(dragEventName, args2);
                    // Decided again on every move, so a later false result stops interception.
                    intercepting = ConvertUtils.toBoolean(result);
                    break;
            }
        }
        // 判断是否拦截事件
        if (intercepting) {
            // Keeps ancestors from taking the gesture while this layout handles it.
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return intercepting;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setShouldStartDrag(String shouldStartDrag) {
        dragEventName = shouldStartDrag;
    }

    /**
     * Kept across events; while an event name is set, only down, up and cancel reset it.
     */
    public boolean intercepting = false;

}
