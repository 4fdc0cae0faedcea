package com.sankuai.waimai.machpro.component.scroll;

/**
 * Callbacks from MPHorizontalScrollView. onTouchStateChanged(true) fires on every touch event, not
 * only the first.
 */
public interface ScrollListener {
    /**
     * Handle a new scroll position or distance
     * @param x current scroll position in the x-axis
     * @param y current scroll position in the y-axis
     */
    void onScrolled(int x, int y);

    /**
     * Notifies the listener that the user is either touching the scroll view, or is no longer touching it
     * @param isTouching   true if touching, false if not touching
     */
    void onTouchStateChanged(boolean isTouching);

    /**
     * Called when scroll is no longer being driven by the user's touch or other forces
     */
    void onScrollSettled();

    /**
     * vx is the velocity and x the target scroll x. vy and y are always 0 here.
     */
    void onScrollEndDrag(int vx, int vy, int x, int y);
}
