/*
 * Queued on the first leaf view by the controller's constructor. When it runs, it stores that
 * leaf's measured width in the controller, overwriting any 90dp fallback that getWidth stored
 * earlier.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.weather;

/**
 * 第一片叶子布局完成后记录其测量宽度
 */
public final class MeasureWidthRunnable implements Runnable {
    public final WeatherAnimationController controller;

    public MeasureWidthRunnable(WeatherAnimationController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        int measuredWidth = this.controller.strongWindLeafFirst.getMeasuredWidth();
        this.controller.width = measuredWidth;
    }
}
