/*
 * Sends a view's clicks to its component as click and accessibilityClick events. Once disableClick
 * has been called, it instead holds each click on the main thread for just over the double-tap
 * timeout, so a second click within that timeout cancels it and sends doubleClick. Click times
 * live in the two timestamp fields, and the pending single click is the one shared SingleClickTask
 * posted to the handler.
 */
package com.sankuai.waimai.daltavo.component;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

/**
 * 单击和双击事件分发的专用处理类
 */
public final class ClickHandler implements View.OnClickListener {

    public final static int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    public final Handler handler;
    public final SingleClickTask singleClickTask = new SingleClickTask();
    public long lastClickTime;
    public long previousClickTime;
    public final MPComponent component;
    /**
     * When true, onClick runs double-click detection instead of sending click at once; nothing
     * here sets it back to false.
     */
    public boolean clickDisabled;

    public ClickHandler(MPComponent component) {
        this.component = component;
        // Uses the main looper so the delayed single click runs on the UI thread and is removed
        // from the same queue it was posted to.
        this.handler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * 启用双击判定，单击事件改为延时分发
     */
    public void disableClick() {
        clickDisabled = true;
    }
    
    @Override
    public void onClick(View v) {
        AopHelper.onViewClicked(v);
        if (!clickDisabled) {
            if (component != null) {
                component.dispatchEvent("click", null);
                if (component.isAccessibilityClick()) {
                    component.dispatchEvent("accessibilityClick", null);

                }
            }
            return;
        }

        this.previousClickTime = this.lastClickTime;
        this.lastClickTime = System.currentTimeMillis();

        // lastClickTime starts at 0, so the first click gives a huge duration and posts a delayed
        // single click. With a 300 ms timeout, clicks 200 ms apart form a double click, while
        // clicks 400 ms apart give two single clicks.
        long duration = this.lastClickTime - this.previousClickTime;

        /* 检测是否构成双击 */
        if (duration < doubleTapTimeout) {
            /* 重置时间以避免连点三次恶意触发 */
            this.lastClickTime        = 0L;
            this.previousClickTime    = 0L;

            /* 取消单击任务，以免随后执行影响双击判定 */
            this.handler.removeCallbacks(this.singleClickTask);

            if (this.component != null) {
                this.component.dispatchEvent("doubleClick", null);
            }
        } else {
            /* 延时发送单击任务准备判定双击，延时时长判定为比双击时长多10ms容错 */
            this.handler.postDelayed(this.singleClickTask, doubleTapTimeout + 10);
        }
    }

    /**
     * 单击事件任务
     */
    private final class SingleClickTask implements Runnable {
        @Override
        public final void run() {
            if (component != null) {
                component.dispatchEvent("click", null);
                if (component.isAccessibilityClick()) {
                    component.dispatchEvent("accessibilityClick", null);
                }
            }
        }
    }
}
