/*
 * Lets the floating icon be dragged by writing new x and y into the OverlayManager's shared
 * layoutParams and pushing them to the WindowManager. A down event records the finger's raw
 * position, the window's start offset and the screen size; each move offsets the window by the
 * finger's total travel, clamped to the screen; the up event decides whether the gesture was a
 * drag or a tap. Down events and short taps return false, so the view's own click handling still
 * runs.
 */
package com.sankuai.sailor.overlay;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;


public final class OverlayDragListener implements View.OnTouchListener {
    public final OverlayManager overlayManager;
    public final FrameLayout overlayView;
    /**
     * Raw screen coordinates of the down event; every move is measured from them, not from the
     * previous move event.
     */
    public float downRawX;
    public float downRawY;
    /**
     * Window offset at the down event, copied from layoutParams so moves add travel to a fixed
     * base.
     */
    public int startX;
    public int startY;
    public int screenWidth;
    public int screenHeight;
    /**
     * Icon size, zero until the size read posted on the first down has run; while either is zero,
     * moves are not clamped.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Wall-clock time of the down event, compared on the up event against the 300 ms limit.
     */
    public long downTime;

    public OverlayDragListener(OverlayManager overlayManager, FrameLayout overlayView) {
        this.overlayManager = overlayManager;
        this.overlayView = overlayView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        FrameLayout overlayView = this.overlayView;
        OverlayManager overlayManager = this.overlayManager;
        boolean consumed = false;
        switch (action) {
            // ACTION_DOWN: returning false leaves the event to the view, so its press handling
            // starts and a tap can still become a click.
            case 0:
                this.downTime = System.currentTimeMillis();
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                this.startX = overlayManager.layoutParams.x;
                this.startY = overlayManager.layoutParams.y;
                Point point = new Point();
                // Screen size is re-read on every down, so a rotation between gestures is picked
                // up.
                overlayManager.windowManager.getDefaultDisplay().getSize(point);
                this.screenWidth = point.x;
                this.screenHeight = point.y;
                // The icon's size is read once it is laid out, for the clamping below.
                overlayView.post(() -> {
                    this.viewWidth = overlayView.getWidth();
                    this.viewHeight = overlayView.getHeight();
                });
                return false;
            // ACTION_UP: true here swallows the up event; false lets the click reach
            // OverlayActionListener.
            case 1:
                // A press longer than 300 ms, or one that moved past the touch slop, is treated as a drag
                // and consumes the up event, so no click fires.
                long currentTimeMillis = System.currentTimeMillis() - this.downTime;
                float movedX = event.getRawX() - this.downRawX;
                float movedY = event.getRawY() - this.downRawY;
                int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (currentTimeMillis > 300 || movedX * movedX + movedY * movedY > touchSlop * touchSlop) {
                    consumed = true;
                }
                return consumed;
            // ACTION_MOVE. Example: start x 855, finger moved 300 px right, screen width 1080 and
            // icon width 180 give 1155, which is clamped to 1080 - 180 = 900.
            case 2:
                int rawX = (int) (event.getRawX() - this.downRawX);
                int rawY = (int) (event.getRawY() - this.downRawY);
                int newX = rawX + this.startX;
                int newY = rawY + this.startY;
                // Keep the overlay inside the screen once its size is known.
                if (this.viewWidth > 0 && this.viewHeight > 0) {
                    if (newX < 0) {
                        newX = 0;
                    }
                    if (newX + this.viewWidth > this.screenWidth) {
                        newX = this.screenWidth - this.viewWidth;
                    }
                    if (newY < 0) {
                        newY = 0;
                    }
                    if (newY + this.viewHeight > this.screenHeight) {
                        newY = this.screenHeight - this.viewHeight;
                    }
                }
                // These clamped values only hold because the window uses START|TOP gravity, making
                // x and y offsets from the top-left corner.
                overlayManager.layoutParams.x = newX;
                overlayManager.layoutParams.y = newY;
                overlayManager.windowManager.updateViewLayout(overlayView, overlayManager.layoutParams);
                return true;
            // ACTION_CANCEL and any other action are left unhandled.
            default:
                return false;
        }
    }
}
