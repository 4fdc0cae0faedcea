package com.sankuai.meituan.mapsdk.core.gesture;

import android.view.MotionEvent;

/**
 * 地图手势监听器
 */
public interface MapGestureListener {

    /**
     * Touch callback.
     *
     * @param e motion event
     * @return a boolean
     */
    boolean onTouch(MotionEvent e);
    /**
     * On Single Tap callback.
     *
     * @param e motion event
     */
    public void onSingleTap(MotionEvent e);

    /**
     * Move-by callback.
     *
     * @param x x translation
     * @param y y translation
     */
    public void onMoveBy(float x, float y);

    /**
     * Move-end callback.
     *
     * @param velocityX x value
     * @param velocityY y value
     */
    public void onMoveEnd(float velocityX, float velocityY);

    /**
     * Zoom-to callback.
     *
     * @param zoom new zoom level
     * @param durationMs
     */
    public boolean onZoomTo(double zoom, double durationMs);

    /**
     * Rotate-by callback.
     *
     * @param angle rotation angle
     */
    public boolean onRotateBy(double angle);

    /**
     * Rotate-to callback.
     * @param bearing
     * @param x          scaling pivot x
     * @param y          scaling pivot y
     * @param durationMs
     * @param notify
     * @return
     */
    public boolean onRotateTo(double bearing, double x, double y, int durationMs, boolean notify);

    /**
     * Move-to callback.
     * @param latitude
     * @param longitude
     * @return
     */
    public boolean onMoveTo(double latitude, double longitude);

    /**
     * On Scroll callback.
     *
     * @param deltaX X delta.
     * @param deltaY Y delta.
     * @return true if event was consumed, false otherwise
     */
    boolean onScrollBy(float deltaX, float deltaY);

    /**
     * Longclick occurred callback.
     *
     * @param event motion event
     */
    public void onLongPress(MotionEvent event);

    /**
     * Fling occurred callback.
     *
     * @param velocityX Speed of the fling along the X axis.
     * @param velocityY Speed of the fling along the Y axis.
     * @return true for consuming the event, false if the event should be delegated to other gesture
     * types.
     */
    public boolean onFling(float velocityX, float velocityY);

    /**
     * Shove occurred callback.
     *
     * @param delta shove size delta
     * @return true if event was consumed, false otherwise
     */
    boolean onShove(double delta);

    /**
     * Tap occurred callback.
     *
     * @param x          origin x
     * @param y          origin y
     * @param tapCount   number of taps
     * @return
     */
    boolean onTap(int x, int y, int tapCount);

    /**
     * Called when the user start gesture.
     */
    void onGestureBegin();

    /**
     * Called when the user end gesture.
     */
    void onGestureEnd();

}
